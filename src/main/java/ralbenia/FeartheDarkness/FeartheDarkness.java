package ralbenia.FeartheDarkness;

import java.util.LinkedList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class FeartheDarkness extends JavaPlugin implements Runnable, Listener{

	List<PlayerPair> blocklist = new LinkedList<PlayerPair>();
	List<EvilEvent> eventlist = new LinkedList<EvilEvent>();
	int darkperiod;
	int darknesslevel;
	int depthlevel;
	List<String> worldnames;
	List<String> eventstringlist;
	LivingEntity creature;
	String resetstring;
	String depthstring;
	boolean sound;
	boolean immediate;
	int tickcount;
	
	@Override
	public void onEnable(){
		//Get the config
		getConfig();
		
		//Load worldname list
		try{
			worldnames = getConfig().getStringList("Worlds");
		}catch(NullPointerException e){
			worldnames = new LinkedList<String> ();
			worldnames.add("world");
		}
    	if(worldnames == null || worldnames.isEmpty()){
    		worldnames = new LinkedList<String> ();
			worldnames.add("world");
    	}
    	//Validate worldnames
    	for(int h = 0; h < worldnames.size(); h++){
    		if(getServer().getWorld(worldnames.get(h)) == null){
    			System.out.println("Fear the Darkness: Invalid world name " + worldnames.get(h) + ".");
    			worldnames.remove(h);
    			getConfig().set("Worlds", worldnames);
    			saveConfig();
    			h--;
    		}
    	}
		//Run in immediate mode?
		immediate = getConfig().getBoolean("Run in immediate mode? (Instant first evil event in dark, instant light heal)",true);
		
		//Time between darkness checks
		darkperiod = getConfig().getInt("Time between nightmare checks, in seconds", 20);
		
		//Light level at or below which events trigger
		darknesslevel = getConfig().getInt("Darkness light level, must be this or lower to trigger events", 3);
		
		//Y for depth check
		depthlevel = getConfig().getInt("Depth limit, going below this triggers darkness events regardless of light", 40);
		
		//Message to display when resets occur
		resetstring = getConfig().getString("Message to display when fear level is reset", "Your anxiety eases, light returning to your soul.");
		
		//Message to display when player is too deep
		depthstring = getConfig().getString("Message to display when player is below the depth limit", "You are too deep! Darkness clouds your mind.");
		
		//Enable nightmare sounds?
		sound = getConfig().getBoolean("Enable nightmare sounds?", true);
		
    	//Get the array
		try{
			eventstringlist = getConfig().getStringList("Evil Events");
		}catch(NullPointerException e){
			eventstringlist = new LinkedList<String> ();
			eventstringlist.add("damage:hunger:message:spawntype:spawncount (EXAMPLE: 1:1:You will find only suffering.:Zombie:0)");
		}
    	if(eventstringlist == null || eventstringlist.isEmpty()){
    		eventstringlist = new LinkedList<String> ();
			eventstringlist.add("damage:hunger:message:spawntype:spawncount (EXAMPLE: 1:1:You will find only suffering.:Zombie:0)");
    	}
    	//Load events into list
    	loadevilevents();
		
    	//Load the array back into config
    	getConfig().set("Worlds", worldnames);
    	getConfig().set("Run in immediate mode? (Instant first evil event in dark, instant light heal)",immediate);
    	getConfig().set("Time between nightmare checks, in seconds", darkperiod);
    	getConfig().set("Darkness light level, must be this or lower to trigger events", darknesslevel);
    	getConfig().set("Depth limit, going below this triggers darkness events regardless of light", depthlevel);
    	getConfig().set("Message to display when fear level is reset", resetstring);
    	getConfig().set("Message to display when player is below the depth limit", depthstring);
    	getConfig().set("Enable nightmare sounds?",sound);
    	getConfig().set("Evil Events", eventstringlist);
    	saveConfig();
		
		//Make sure things happen
    	getServer().getPluginManager().registerEvents(this, this);
		// This runs every tick from the first tick on, which is why the counters are in ticks
		// rather than seconds.
		getServer().getScheduler().scheduleSyncRepeatingTask(this, this, 1, 1);
	}
	
	
	@Override
	public void onDisable() {
		//Stop stuff that shouldn't be happening
		getServer().getScheduler().cancelTasks(this);
	}
	
	@EventHandler(priority= EventPriority.HIGHEST)
    public void onPlayerExit(PlayerQuitEvent event) {	
		
		//Handles player exit, without this you could log out to instantly reset your fear level
		untrackplayer(event.getPlayer());
		
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onPlayerDeath(PlayerDeathEvent event){
		
		//Handles player death, without this you could die to reset your fear level
		untrackplayer(event.getEntity());
		
	}

	@Override
	public void run() {
		
		//Main cycle, runs for each world in worldnames
		for(int i = 0; i < worldnames.size(); i++){
			// This relies on the names having been checked against loaded worlds in onEnable.
			List<Player> players = getServer().getWorld(worldnames.get(i)).getPlayers();
			//Run for each player in the world
			for(int j = 0; j < players.size(); j++){
				Player player = players.get(j);
				// Light is read at the block above the feet, the head block.
				Block block = player.getLocation().getBlock().getRelative(BlockFace.UP);
				//Check for light or depth
				if(block.getLightLevel() > darknesslevel && block.getY() >= depthlevel){
					//Player is in light, reset fear level
					resetplayerfear(player);
				}else{
					// This message is sent once a check period while the player is below the depth limit. An
					// empty or single-space string turns it off.
					if(block.getY() < depthlevel && tickcount % (20 * darkperiod) == 0 && !"".equals(depthstring) && !" ".equals(depthstring))player.sendMessage(depthstring);
					//Hit player with an evil event
					hitplayer(player);
				}
			}
		}
		tickcount++;
	}

	private void loadevilevents() {
		
		//Loop through evil events in list
		for(int i = 0; i < eventstringlist.size(); i++){
			if(!parseevent(eventstringlist.get(i))){
				System.out.println("Fear the Darkness: Invalid line " + eventstringlist.get(i));
			}
		}
		
	}

	private boolean parseevent(String parse) {
		// Lines starting with "damage" are the format template, so they are skipped without an
		// invalid-line warning.
		if(parse.startsWith("damage"))return true;
		//Try to parse the input string, if it doesn't fit the evilevent then return failure
		try{
			//Split up the string on colons
			String[] args = parse.split(":");
			// Five fields give no sound or potion, six add a sound, and nine add
			// potion:ticks:amplifier. Any other count returns failure.
			if(args.length == 5){
				// The single space is the "none" marker that the EvilEvent constructor checks for.
				eventlist.add(new EvilEvent(Integer.parseInt(args[0]),Integer.parseInt(args[1]),args[2],EntityType.fromName(args[3]),Integer.parseInt(args[4]), " ", " ", 0, 0));
			}else if(args.length == 6){
				eventlist.add(new EvilEvent(Integer.parseInt(args[0]),Integer.parseInt(args[1]),args[2],EntityType.fromName(args[3]),Integer.parseInt(args[4]), args[5], " ", 0, 0));
			}else if(args.length == 9){
				eventlist.add(new EvilEvent(Integer.parseInt(args[0]),Integer.parseInt(args[1]),args[2],EntityType.fromName(args[3]),Integer.parseInt(args[4]), args[5], args[6], Integer.parseInt(args[7]), Integer.parseInt(args[8])));
			}else{
				return false;
			}
			return true;
		}catch(Exception e){
			//Failed to parse event
			return false;
		}
		
	}
	
	public void hitplayer(Player p) {
		//Don't hit creative mode players
		if(p.getGameMode() == GameMode.CREATIVE)return;
		//Check if the player is blocklisted
		for(int i = 0; i < blocklist.size(); i++){
			// Players are matched by name, ignoring case, not by Player object.
			if(blocklist.get(i).getPlayer().getName().equalsIgnoreCase(p.getName())){
				//Player is here! Handle that event!
				getthendoevent(blocklist.get(i).getTime(),p);
				try{
					// The counter advances only after the event for the current count has run.
					blocklist.get(i).addTime(1);
				}catch(Exception e){}
				return;
			}
		}
		//Player was not in the list, add @ 0
		blocklist.add(new PlayerPair(p, 0));	
	}
	
	public void resetplayerfear(Player p) {
		//See if has data entry
		for(int i = 0; i < blocklist.size(); i++){
			if(blocklist.get(i).getPlayer().getName().equalsIgnoreCase(p.getName())){
				//Player is here! Reset fear level
				if(p.getGameMode() == GameMode.CREATIVE)return;
				// The reset message goes only to players who had built up fear, so it is not sent
				// every tick in light.
				if(blocklist.get(i).getTime() > 0){
					p.sendMessage(resetstring);
					blocklist.get(i).setTime(0);
				}
				return;
			}
		}
	}
	
	private void untrackplayer(Player p) {
		//See if has data entry
		for(int i = 0; i < blocklist.size(); i++){
			if(blocklist.get(i).getPlayer().getName().equalsIgnoreCase(p.getName())){
				//Player is here! Delete entry
				blocklist.remove(i);
				return;
			}
		}
	}
	
	private void getthendoevent(int ticks, Player p){
		//Get what event to run based on how long the player has been "hit"
		int step = ticks / (20 * darkperiod);
		// An event fires only on an exact step boundary: in immediate mode tick 0 runs event 0 and
		// tick 400 runs event 1.
		if(ticks % (20 * darkperiod) > 0)return;
		if(!immediate){
			// Without immediate mode everything moves back one step, so tick 0 gives -1 and runs
			// nothing, and tick 400 runs event 0.
			step--;
		}
		if(step < 0)return;
		//No valid events were loaded
		if(eventlist.isEmpty())return;

		// Steps past the end of the list repeat the last event. With 3 events, step 7 runs index
		// 2.
		doevent(eventlist.get(Math.min(eventlist.size() - 1, step)), p);
	}
	
	private void doevent(EvilEvent e, Player p){
		//Execute an evil event on player p
		if(sound && e.sound != null)p.getWorld().playSound(p.getLocation(),e.sound,1 ,1);
		if(e.potion != null && e.ticks > 0)p.addPotionEffect(new PotionEffect(e.potion, e.ticks, e.amplifier));
		if(e.damage > 0)p.damage(e.damage);
		if(e.hunger > 0){
			p.setFoodLevel(Math.max(0, p.getFoodLevel() - e.hunger));
		}
		if(e.message != null && !"".equals(e.message))p.sendMessage(e.message);
		if(e.spawncount > 0){
		World world= p.getWorld();
		Block spawn = p.getLocation().getBlock();
		//Attempt to spawn monsters
		for(int death = 0; death < e.spawncount; death++){
			try{
				EntityType te = e.spawn;
				// WITHER_SKULL in the config stands for a wither skeleton with a stone sword.
				if(te == EntityType.WITHER_SKULL){
					te = EntityType.SKELETON;
					//Spawn wither skeleton
					creature = world.spawnCreature(spawn.getLocation(), te);
					((Skeleton) creature).setSkeletonType(Skeleton.SkeletonType.WITHER);
					((Skeleton) creature).getEquipment().setItemInHand(new ItemStack(Material.STONE_SWORD));
				}else if(te == EntityType.SKELETON){
					//Spawn bowman
					creature = world.spawnCreature(spawn.getLocation(), te);
					((Skeleton) creature).getEquipment().setItemInHand(new ItemStack(Material.BOW));
				}else{
					creature = world.spawnCreature(spawn.getLocation(), te);
				}
			}catch(NullPointerException en){
				return;
			}
		}
		return;
		}
	}
	
	/**
	 * Pairs a tracked player with their tick count of continuous darkness.
	 */
	public class PlayerPair{
		int time;
		Player player;
		
		public PlayerPair(Player p, int timer){
			player = p;
			time = timer;
		}
		public Player getPlayer(){
			return player;
		}
		public int getTime(){
			return time;
		}
		public void setTime(int t){
			time = t;
		}
		public void addTime(int t){
			time = time + t;
		}
		
	}
	
	public class EvilEvent{
		
		//Holds all the data executed to the poor soul that is out
		//in the darkness
		int damage;
		int hunger;
		int spawncount;
		String message;
		EntityType spawn;
		Sound sound;
		PotionEffectType potion;
		int amplifier;
		int ticks;
		
		public EvilEvent(int d, int h, String m, EntityType s, int c, String sound1, String potion1, int t, int amp){
			damage = d;
			hunger = h;
			message = m;
			spawn = s;
			spawncount = c;
			// An empty or single-space sound or potion field leaves the value null, which doevent
			// treats as none.
			if(!"".equals(sound1) && !" ".equals(sound1))sound = Sound.valueOf(sound1);
			if(!"".equals(potion1) && !" ".equals(potion1))potion = PotionEffectType.getByName(potion1);
			amplifier = amp;
			ticks = t;
		}
	}
}
