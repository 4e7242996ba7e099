//Stand-in for the Bukkit API's ItemStack
package org.bukkit.inventory;

import org.bukkit.Material;

public record ItemStack(Material type){}
