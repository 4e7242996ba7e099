//Stand-in for the Bukkit API's PotionEffect
package org.bukkit.potion;

public record PotionEffect(PotionEffectType type, int ticks, int amplifier){}
