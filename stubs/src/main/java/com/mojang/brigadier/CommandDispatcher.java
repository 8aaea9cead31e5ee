// Stand-in for Brigadier's CommandDispatcher: it prints each command it runs.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    public int execute(String input, S source) throws CommandSyntaxException {
        System.out.println("[Server] runs command: " + input);
        return 1;
    }
}
