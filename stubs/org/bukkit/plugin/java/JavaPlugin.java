//Stand-in for the Bukkit API's JavaPlugin: the server it runs on, and config.yml in its data folder
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin{
	Server server;
	File dataFolder;
	FileConfiguration config;

	//The server hands itself and the data folder in before onEnable
	public final void init(Server s, File folder){
		server = s;
		dataFolder = folder;
	}
	public void onEnable(){}
	public void onDisable(){}
	public Server getServer(){
		return server;
	}
	public FileConfiguration getConfig(){
		if(config == null)config = new FileConfiguration(new File(dataFolder, "config.yml"));
		return config;
	}
	public void saveConfig(){
		getConfig().save();
	}
}
