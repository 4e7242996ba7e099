//Stand-in for the Bukkit API's EntityType: a few creatures, found by names such as WitherSkull
package org.bukkit.entity;

public enum EntityType{
	ZOMBIE, SKELETON, SPIDER, CREEPER, WITHER_SKULL;

	//The name without underscores, ignoring case; null when unknown
	public static EntityType fromName(String name){
		for(EntityType t : values()){
			if(t.name().replace("_", "").equalsIgnoreCase(name))return t;
		}
		return null;
	}
}
