/*
 * Drives the plug-in through the stub server: each test writes a config.yml, loads the plug-in as
 * a host would, advances ticks, then checks the messages, damage, hunger, effects, sounds and
 * creatures recorded on the stub player and world. Each call to start builds a fresh server, world
 * and player, so a test that calls it twice only checks the second set. Timing comes from
 * Server.tick, which runs every task whose start tick has passed and whose period divides the
 * ticks since then.
 */
package ralbenia.FeartheDarkness;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.yaml.snakeyaml.Yaml;

public class FeartheDarknessTest{
	/**
	 * With one second per step, steps fall 20 ticks apart below; for example, without immediate
	 * mode the first two events come at ticks 22 and 42.
	 */
	static final String PERIOD = "Time between nightmare checks, in seconds: 1";
	/**
	 * The fields are damage:hunger:message:spawntype:spawncount, optionally followed by sound,
	 * potion, ticks and amplifier. The first event takes 1 health and 2 food, spawns one zombie,
	 * plays a cave sound and gives poison for 100 ticks at amplifier 1.
	 */
	static final String EVENTS = "Evil Events: ['1:2:One:Zombie:1:AMBIENCE_CAVE:POISON:100:1', '2:0:Two:WitherSkull:2', '0:0:Three:Skeleton:1']";
	static final String RESET = "Your anxiety eases, light returning to your soul.";
	static final String DEPTH = "You are too deep! Darkness clouds your mind.";

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	File config;
	Server server;
	World world;
	Player player;
	JavaPlugin plugin;
	/**
	 * Text printed to System.out while the latest start loaded the plug-in.
	 */
	String out;

	//Writes config.yml from these lines, if any, and loads the plug-in as the host does, with a survival player in the dark
	void start(String... lines) throws Exception{
		config = new File(dir.getRoot(), "plugins/FeartheDarkness/config.yml");
		if(lines.length > 0){
			config.getParentFile().mkdirs();
			Files.write(config.toPath(), List.of(lines));
		}
		server = new Server(dir.getRoot());
		world = new World();
		server.worlds.put("world", world);
		player = new Player("Steve", new Location(world, 0, 64, 0));
		world.players.add(player);
		// Only y 65, the block above the player's y 64, is dark; the stub World reads any block
		// missing from the map as 15.
		world.light.put(new Location(world, 0, 65, 0), 0);
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try{
			plugin = server.load();
		}finally{
			// Restored in finally so a failing load does not leave System.out captured for later
			// tests.
			System.setOut(stdout);
		}
		out = printed.toString();
	}

	@Test
	public void firstStartWritesDefaultsAndDropsUnknownWorlds() throws Exception{
		// With no lines config.yml does not exist, so the plug-in writes its defaults, which are
		// read back as YAML.
		start();
		assertEquals(Map.of("Worlds", List.of("world"),
				"Run in immediate mode? (Instant first evil event in dark, instant light heal)", true,
				"Time between nightmare checks, in seconds", 20,
				"Darkness light level, must be this or lower to trigger events", 3,
				"Depth limit, going below this triggers darkness events regardless of light", 40,
				"Message to display when fear level is reset", RESET,
				"Message to display when player is below the depth limit", DEPTH,
				"Enable nightmare sounds?", true,
				"Evil Events", List.of("damage:hunger:message:spawntype:spawncount (EXAMPLE: 1:1:You will find only suffering.:Zombie:0)")),
				new Yaml().load(Files.readString(config.toPath())));

		// No world named nether is on the server, so it is reported and dropped from the saved
		// list, while the period of 1 is kept.
		start("Worlds: [world, nether]", PERIOD);
		assertEquals("Fear the Darkness: Invalid world name nether.", out.strip());
		Map<String, Object> saved = new Yaml().load(Files.readString(config.toPath()));
		assertEquals(List.of("world"), saved.get("Worlds"));
		assertEquals(1, saved.get("Time between nightmare checks, in seconds"));
	}

	@Test
	public void darknessRunsEachStepsEventInImmediateMode() throws Exception{
		start(PERIOD, EVENTS);
		// Immediate mode is the default, so the first event lands within two ticks: health 20 - 1
		// = 19 and food 20 - 2 = 18.
		server.tick(2);
		assertEquals(List.of("One"), player.messages);
		assertEquals(19, player.health, 0);
		assertEquals(18, player.food);
		assertEquals(List.of(new PotionEffect(PotionEffectType.POISON, 100, 1)), player.effects);
		assertEquals(List.of(Sound.AMBIENCE_CAVE), world.sounds);
		assertEquals(EntityType.ZOMBIE, world.creatures.get(0).type);

		// The second event, twenty ticks later: health 19 - 2 = 17, and WitherSkull adds two
		// wither skeletons holding stone swords after the zombie, making three creatures.
		server.tick(20);
		assertEquals(List.of("One", "Two"), player.messages);
		assertEquals(17, player.health, 0);
		assertEquals(3, world.creatures.size());
		Skeleton wither = (Skeleton) world.creatures.get(2);
		assertEquals(Skeleton.SkeletonType.WITHER, wither.skeletonType);
		assertEquals(new ItemStack(Material.STONE_SWORD), wither.hand);

		//Past the end of the list the last event repeats
		server.tick(40);
		assertEquals(List.of("One", "Two", "Three", "Three"), player.messages);
		// Index 4 is the second repeat of Three, after the zombie, two wither skeletons and the
		// first Three skeleton.
		Skeleton bowman = (Skeleton) world.creatures.get(4);
		assertEquals(Skeleton.SkeletonType.NORMAL, bowman.skeletonType);
		assertEquals(new ItemStack(Material.BOW), bowman.hand);
	}

	@Test
	public void withoutImmediateModeEventsComeOneStepLaterOncePerStep() throws Exception{
		start(PERIOD, EVENTS, "Run in immediate mode? (Instant first evil event in dark, instant light heal): false");
		// Tick 21 is still quiet. The first event comes at tick 22 and the second at tick 42, with
		// none between.
		server.tick(21);
		assertEquals(List.of(), player.messages);
		server.tick(1);
		assertEquals(List.of("One"), player.messages);
		server.tick(19);
		assertEquals(List.of("One"), player.messages);
		server.tick(1);
		assertEquals(List.of("One", "Two"), player.messages);
	}

	@Test
	public void belowTheDepthLimitFearGrowsInLight() throws Exception{
		start(PERIOD, EVENTS);
		// Y 30 is under the default depth limit of 40, and the block above is unset, so it reads
		// full light 15.
		player.location = new Location(world, 0, 30, 0);
		//The depth message once a step
		server.tick(20);
		assertEquals(List.of(DEPTH, "One"), player.messages);

		// An empty depth message is not sent at all, while the first event still comes.
		start(PERIOD, EVENTS, "Message to display when player is below the depth limit: ''");
		player.location = new Location(world, 0, 30, 0);
		server.tick(2);
		assertEquals(List.of("One"), player.messages);
	}

	@Test
	public void lightResetsFearOnce() throws Exception{
		start(PERIOD, EVENTS);
		server.tick(2);
		world.light.clear();
		// Three ticks in light send the reset message once. Going dark again restarts at the first
		// event within one tick, not at Two.
		server.tick(3);
		world.light.put(new Location(world, 0, 65, 0), 0);
		server.tick(1);
		assertEquals(List.of("One", RESET, "One"), player.messages);
	}

	@Test
	public void quitAndDeathUntrackThePlayer() throws Exception{
		start(PERIOD, EVENTS);
		server.tick(21);
		// After the quit event, putting the player back restarts at the first event, as the death
		// event below does too, so every step gives One.
		server.quit(player);
		world.players.add(player);
		server.tick(21);
		server.callEvent(new PlayerDeathEvent(player));
		server.tick(2);
		assertEquals(List.of("One", "One", "One"), player.messages);
	}

	@Test
	public void disableStopsTheTicks() throws Exception{
		start(PERIOD, EVENTS);
		server.tick(2);
		// After onDisable, 100 more ticks deliver nothing.
		server.disable(plugin);
		server.tick(100);
		assertEquals(List.of("One"), player.messages);
	}

	@Test
	public void invalidLinesAreReportedAndSkipped() throws Exception{
		// A non-number field, an unknown sound and a line with too few fields are each reported in
		// order. The template line of field names is skipped without a report.
		start(PERIOD, "Evil Events: ['x:0:Word:Zombie:0', '0:0:Noise:Zombie:0:NO_SUCH_SOUND', '1:2', 'damage:hunger:message:spawntype:spawncount', '0:0:Valid:Zombie:0']");
		assertEquals(List.of("Fear the Darkness: Invalid line x:0:Word:Zombie:0", "Fear the Darkness: Invalid line 0:0:Noise:Zombie:0:NO_SUCH_SOUND",
				"Fear the Darkness: Invalid line 1:2"), out.lines().toList());
		server.tick(2);
		assertEquals(List.of("Valid"), player.messages);
	}

	@Test
	public void soundsOffAndUnknownPotionsGiveNone() throws Exception{
		// Sounds are off and the potion name is unknown, so neither a sound nor an effect is
		// given, but the message still arrives.
		start(PERIOD, "Enable nightmare sounds?: false", "Evil Events: ['0:0:Quiet:Zombie:0:AMBIENCE_CAVE:NO_SUCH_POTION:100:1']");
		server.tick(2);
		assertEquals(List.of("Quiet"), player.messages);
		assertEquals(List.of(), world.sounds);
		assertEquals(List.of(), player.effects);
	}

	@Test
	public void creativePlayersAndUnlistedWorldsAreUntouched() throws Exception{
		start(PERIOD, EVENTS);
		// A second world missing from the Worlds list, with its own dark block above its player.
		World other = new World();
		server.worlds.put("other", other);
		Player visitor = new Player("Alex", new Location(other, 0, 64, 0));
		other.players.add(visitor);
		other.light.put(new Location(other, 0, 65, 0), 0);
		server.tick(2);
		//Neither hit in the dark nor reset in light while creative
		player.mode = GameMode.CREATIVE;
		server.tick(40);
		world.light.clear();
		server.tick(1);
		assertEquals(List.of("One"), player.messages);
		assertEquals(List.of(), visitor.messages);
		// The visitor keeps full health 20, since no event reached them.
		assertEquals(20, visitor.health, 0);
	}
}
