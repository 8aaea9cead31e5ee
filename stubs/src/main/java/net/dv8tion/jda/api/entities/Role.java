// Stand-in for JDA 4's Role; a role may carry the administrator permission.
package net.dv8tion.jda.api.entities;

public class Role {
    final String id;
    private final String name;
    final boolean administrator;

    Role(String id, String name, boolean administrator) {
        this.id = id;
        this.name = name;
        this.administrator = administrator;
    }

    public String getName() {
        return name;
    }
}
