//Stand-in for the Bukkit API's Player: where the player stands, and what reached them
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.potion.PotionEffect;

public class Player{
	String name;
	public Location location;
	public GameMode mode = GameMode.SURVIVAL;
	public double health = 20;
	public int food = 20;
	public List<String> messages = new ArrayList<String>();
	public List<PotionEffect> effects = new ArrayList<PotionEffect>();

	public Player(String n, Location l){
		name = n;
		location = l;
	}
	public String getName(){
		return name;
	}
	public GameMode getGameMode(){
		return mode;
	}
	public Location getLocation(){
		return location;
	}
	public World getWorld(){
		return location.world();
	}
	public void sendMessage(String message){
		messages.add(message);
	}
	public void addPotionEffect(PotionEffect effect){
		effects.add(effect);
	}
	/**
	 * Subtracts the raw amount with no floor, unlike Bukkit, where health never drops below zero.
	 */
	public void damage(double amount){
		health -= amount;
	}
	public int getFoodLevel(){
		return food;
	}
	public void setFoodLevel(int f){
		food = f;
	}
}
