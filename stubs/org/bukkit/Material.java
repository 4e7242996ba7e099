//Stand-in for the Bukkit API's Material: the items the plug-in hands out
package org.bukkit;

public enum Material{ BOW, STONE_SWORD }
