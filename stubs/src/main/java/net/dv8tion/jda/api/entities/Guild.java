// Stand-in for JDA 4's Guild: the one guild of the in-memory Discord, read from the world file:
// its text channels, its roles highest first, and its members.
package net.dv8tion.jda.api.entities;

import com.electronwill.nightconfig.core.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.dv8tion.jda.api.requests.RestAction;

public class Guild {
    private final String id;
    private final List<TextChannel> channels = new ArrayList<>();
    final List<Role> roles = new ArrayList<>();
    private final List<Member> members = new ArrayList<>();

    public Guild(Config world) {
        id = world.get("guild");
        for (Config channel : world.<List<Config>>get("channels")) {
            channels.add(new TextChannel(channel.get("id"), channel.get("name")));
        }
        for (Config role : world.<List<Config>>get("roles")) {
            roles.add(new Role(role.get("id"), role.get("name"), role.getOrElse("administrator", false)));
        }
        for (Config member : world.<List<Config>>get("members")) {
            Set<Role> held = new HashSet<>();
            for (String roleId : member.<List<String>>getOrElse("roles", new ArrayList<>())) {
                held.add(getRoleById(roleId));
            }
            User user = new User(member.get("id"), member.get("name"), member.getOrElse("bot", false));
            members.add(new Member(this, user, member.get("nickname"), held));
        }
    }

    public String getId() {
        return id;
    }

    public TextChannel getTextChannelById(String id) {
        return channels.stream().filter(channel -> channel.getId().equals(id)).findFirst().orElse(null);
    }

    public Role getRoleById(String id) {
        return roles.stream().filter(role -> role.id.equals(id)).findFirst().orElse(null);
    }

    public Member getMemberById(String id) {
        return members.stream().filter(member -> member.getId().equals(id)).findFirst().orElse(null);
    }

    public CompletableFuture<List<Member>> loadMembers() {
        return CompletableFuture.completedFuture(members);
    }

    /**
     * No permission or hierarchy check is made here, unlike JDA, which throws
     * InsufficientPermissionException or HierarchyException first.
     */
    public RestAction<Void> addRoleToMember(String userId, Role role) {
        return new RestAction<>(() -> {
            Member member = getMemberById(userId);
            member.roles.add(role);
            System.out.println("[Discord] role " + role.getName() + " given to " + member);
            return null;
        });
    }
}
