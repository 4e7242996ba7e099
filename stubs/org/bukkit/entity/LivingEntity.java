//Stand-in for the Bukkit API's LivingEntity: a spawned creature and the item in its hand
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class LivingEntity{
	public EntityType type;
	public ItemStack hand;

	//The equipment is folded into the creature
	public LivingEntity getEquipment(){
		return this;
	}
	public void setItemInHand(ItemStack item){
		hand = item;
	}
}
