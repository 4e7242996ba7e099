//Stand-in for the Bukkit API's World: players, light, creatures and sounds
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;

public class World{
	public List<Player> players = new ArrayList<Player>();
	//Light per block; a block not set here is in full daylight
	public Map<Location, Integer> light = new HashMap<Location, Integer>();
	public List<LivingEntity> creatures = new ArrayList<LivingEntity>();
	public List<Sound> sounds = new ArrayList<Sound>();

	public List<Player> getPlayers(){
		return players;
	}
	public void playSound(Location l, Sound s, float volume, float pitch){
		sounds.add(s);
	}
	public LivingEntity spawnCreature(Location l, EntityType type){
		LivingEntity creature = type == EntityType.SKELETON ? new Skeleton() : new LivingEntity();
		//No type, no creature
		creature.type = Objects.requireNonNull(type);
		creatures.add(creature);
		return creature;
	}
}
