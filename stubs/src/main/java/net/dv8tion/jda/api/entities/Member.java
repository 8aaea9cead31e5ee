// Stand-in for JDA 4's Member: a user in the guild, with an optional nickname and roles.
package net.dv8tion.jda.api.entities;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.dv8tion.jda.api.Permission;

public class Member {
    private final Guild guild;
    private final User user;
    private final String nickname;
    final Set<Role> roles;

    Member(Guild guild, User user, String nickname, Set<Role> roles) {
        this.guild = guild;
        this.user = user;
        this.nickname = nickname;
        this.roles = roles;
    }

    public String getId() {
        return user.getId();
    }

    public User getUser() {
        return user;
    }

    public String getNickname() {
        return nickname;
    }

    /** The member's roles, highest first. */
    public List<Role> getRoles() {
        List<Role> held = new ArrayList<>(guild.roles);
        held.retainAll(roles);
        return held;
    }

    /** Administrator is the only permission the in-memory Discord has, and it grants every other. */
    public boolean hasPermission(Permission... permissions) {
        return roles.stream().anyMatch(role -> role.administrator);
    }

    @Override
    public String toString() {
        return user.getName();
    }
}
