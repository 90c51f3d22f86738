// Stand-in for Minecraft 1.21.1's ResourceLocation: a "namespace:path" id, validated as the game does.
package net.minecraft.resources;

public final class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        ResourceLocation id = tryBuild(namespace, path);
        // This throws IllegalArgumentException, while Minecraft throws its own
        // ResourceLocationException.
        if (id == null) throw new IllegalArgumentException("Non [a-z0-9_.-] character in id " + namespace + ":" + path);
        return id;
    }

    public static ResourceLocation withDefaultNamespace(String path) {
        return fromNamespaceAndPath("minecraft", path);
    }

    /** Null when the text is no valid id. */
    public static ResourceLocation tryParse(String text) {
        int i = text.indexOf(':');
        return i < 0 ? tryBuild("minecraft", text) : tryBuild(i == 0 ? "minecraft" : text.substring(0, i), text.substring(i + 1));
    }

    public static ResourceLocation tryBuild(String namespace, String path) {
        // An empty namespace gives null here, while Minecraft accepts it.
        return namespace.matches("[a-z0-9_.-]+") && path.matches("[a-z0-9_./-]*") ? new ResourceLocation(namespace, path) : null;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public int compareTo(ResourceLocation other) {
        int c = path.compareTo(other.path);
        return c != 0 ? c : namespace.compareTo(other.namespace);
    }
}
