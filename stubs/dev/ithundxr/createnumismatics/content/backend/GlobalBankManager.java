// Stand-in for Create: Numismatics' GlobalBankManager: every bank account by id.
package dev.ithundxr.createnumismatics.content.backend;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GlobalBankManager {
    public final Map<UUID, BankAccount> accounts = new HashMap<>();
}
