//Stand-in for the Bukkit API's Sound: a few of its names
package org.bukkit;

public enum Sound{ AMBIENCE_CAVE, AMBIENCE_THUNDER, GHAST_MOAN }
