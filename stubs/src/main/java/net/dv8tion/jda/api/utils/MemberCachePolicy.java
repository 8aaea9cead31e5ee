// Stand-in for JDA 4's MemberCachePolicy: the in-memory Discord always has every member.
package net.dv8tion.jda.api.utils;

public enum MemberCachePolicy { ALL }
