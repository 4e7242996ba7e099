//Stand-in for the Bukkit API's PotionEffectType: a few effects, found by name
package org.bukkit.potion;

public enum PotionEffectType{
	BLINDNESS, POISON, SLOW;

	//Ignoring case; null when unknown
	public static PotionEffectType getByName(String name){
		for(PotionEffectType t : values()){
			if(t.name().equalsIgnoreCase(name))return t;
		}
		return null;
	}
}
