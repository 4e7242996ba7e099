//Stand-in for the Bukkit API's FileConfiguration: flat keys in a YAML file, through snakeyaml
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration{
	File file;
	Map<String, Object> values = new LinkedHashMap<String, Object>();

	//A missing file is an empty config
	public FileConfiguration(File f){
		file = f;
		try{
			Map<String, Object> read = f.exists() ? new Yaml().load(Files.readString(f.toPath())) : null;
			if(read != null)values = read;
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}
	//A new list the caller may change; empty when the value is missing or not a list
	public List<String> getStringList(String path){
		List<String> list = new LinkedList<String>();
		if(values.get(path) instanceof List<?> l){
			for(Object o : l)list.add(String.valueOf(o));
		}
		return list;
	}
	public boolean getBoolean(String path, boolean def){
		return get(path, Boolean.class, def);
	}
	public int getInt(String path, int def){
		return get(path, Integer.class, def);
	}
	public String getString(String path, String def){
		return get(path, String.class, def);
	}
	//The default when the value is missing or of another kind
	<T> T get(String path, Class<T> type, T def){
		Object v = values.get(path);
		return type.isInstance(v) ? type.cast(v) : def;
	}
	public void set(String path, Object value){
		values.put(path, value);
	}
	public void save(){
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try{
			file.getParentFile().mkdirs();
			Files.writeString(file.toPath(), new Yaml(options).dump(values));
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}
}
