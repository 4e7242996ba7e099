//Stand-in for a Minecraft server and the Bukkit API's Server: worlds, the plug-in, its ticks and its events
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server{
	File folder;
	public Map<String, World> worlds = new HashMap<String, World>();
	List<Listener> listeners = new ArrayList<Listener>();
	List<Task> tasks = new ArrayList<Task>();
	long tick;

	record Task(JavaPlugin plugin, Runnable task, long start, long period){}

	public Server(File folder){
		this.folder = folder;
	}
	public World getWorld(String name){
		return worlds.get(name);
	}
	//The plugin manager and the scheduler are folded into the server
	public Server getPluginManager(){
		return this;
	}
	public Server getScheduler(){
		return this;
	}
	public void registerEvents(Listener listener, JavaPlugin plugin){
		listeners.add(listener);
	}
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period){
		tasks.add(new Task(plugin, task, tick + delay, period));
		return tasks.size();
	}
	public void cancelTasks(JavaPlugin plugin){
		tasks.removeIf(t -> t.plugin == plugin);
	}

	//Creates the main class that plugin.yml names, hands it this server and plugins/<name>/, and enables it
	public JavaPlugin load() throws Exception{
		Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + yml.get("name")));
		plugin.onEnable();
		return plugin;
	}
	public void disable(JavaPlugin plugin){
		plugin.onDisable();
	}
	//Runs n ticks, each running the tasks that are due
	public void tick(int n){
		for(int i = 0; i < n; i++){
			tick++;
			for(Task t : new ArrayList<Task>(tasks)){
				if(tick >= t.start && (tick - t.start) % t.period == 0)t.task.run();
			}
		}
	}
	//Calls each @EventHandler method that takes this event
	public void callEvent(Object event) throws Exception{
		for(Listener l : listeners){
			for(Method m : l.getClass().getMethods()){
				if(m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event))m.invoke(l, event);
			}
		}
	}
	public void quit(Player p) throws Exception{
		p.getWorld().players.remove(p);
		callEvent(new PlayerQuitEvent(p));
	}
}
