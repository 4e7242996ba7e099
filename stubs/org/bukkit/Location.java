//Stand-in for the Bukkit API's Location: a block position in a world
package org.bukkit;

import org.bukkit.block.Block;

public record Location(World world, int x, int y, int z){
	public Block getBlock(){
		return new Block(this);
	}
}
