//Stand-in for a Minecraft server's run: a player in the dark, the plug-in, and what reached the player
import java.io.File;
import java.nio.file.Files;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.plugin.java.JavaPlugin;

public class Start{
	public static void main(String[] args) throws Exception{
		//First run: a few Evil Events, so that events show
		File config = new File("plugins/FeartheDarkness/config.yml");
		if(!config.exists()){
			config.getParentFile().mkdirs();
			Files.writeString(config.toPath(), "Evil Events:\n"
				+ "- '1:2:Something breathes behind you.:Zombie:1:AMBIENCE_CAVE'\n"
				+ "- '2:2:The walls close in.:Skeleton:1:GHAST_MOAN:BLINDNESS:60:0'\n"
				+ "- '3:4:You will find only suffering.:WitherSkull:2:AMBIENCE_THUNDER:POISON:100:1'\n");
		}
		Server server = new Server(new File("."));
		World world = new World();
		server.worlds.put("world", world);
		Player player = new Player("Steve", new Location(world, 0, 64, 0));
		world.players.add(player);
		//No light at the head
		world.light.put(new Location(world, 0, 65, 0), 0);
		JavaPlugin plugin = server.load();

		//Three steps of fear
		int seconds = plugin.getConfig().getInt("Time between nightmare checks, in seconds", 20);
		// Runs the ticks at once, unlike a Minecraft server, which runs 20 ticks a second; at that
		// rate, 60 * seconds ticks make the 3 * seconds seconds printed below.
		server.tick(60 * seconds + 1);
		System.out.println("After " + 3 * seconds + " s in the dark, " + player.getName() + " got:");
		for(String m : player.messages)System.out.println("  message: " + m);
		System.out.println("  health " + player.health + ", food " + player.food + ", potion effects " + player.effects);
		for(LivingEntity c : world.creatures)System.out.println("  spawned: " + c.type + (c instanceof Skeleton s ? " " + s.skeletonType : "") + (c.hand == null ? "" : " holding " + c.hand.type()));
		System.out.println("  sounds: " + world.sounds);

		world.light.clear();
		player.messages.clear();
		server.tick(1);
		System.out.println("In the light: " + player.messages);
		server.quit(player);
		server.disable(plugin);
	}
}
