//Stand-in for the Bukkit API's Block: the block at a location, lit as its world says
package org.bukkit.block;

import org.bukkit.Location;

public class Block{
	Location location;

	public Block(Location l){
		location = l;
	}
	//The block above, for UP
	public Block getRelative(BlockFace face){
		return new Block(new Location(location.world(), location.x(), location.y() + 1, location.z()));
	}
	public int getLightLevel(){
		return location.world().light.getOrDefault(location, 15);
	}
	public int getY(){
		return location.y();
	}
	public Location getLocation(){
		return location;
	}
}
