// Stand-in for JDA 4's Permission.
package net.dv8tion.jda.api;

public enum Permission { ADMINISTRATOR }
