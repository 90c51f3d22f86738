// Stand-in for FML's IConfigSpec: a config spec that takes its loaded file, correcting it.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

public interface IConfigSpec {
    void acceptConfig(CommentedFileConfig config);
}
