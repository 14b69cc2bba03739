// Stand-in for the Bukkit API, not the real one.
package org.bukkit;

public enum ChatColor {
	DARK_RED('4'), GREEN('a'), YELLOW('e'), BOLD('l');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}

	public static String stripColor(String text) {
		return text.replaceAll("\u00a7.", "");
	}
}
