//Stand-in for the Bukkit API's Skeleton
package org.bukkit.entity;

public class Skeleton extends LivingEntity{
	public enum SkeletonType{ NORMAL, WITHER }

	public SkeletonType skeletonType = SkeletonType.NORMAL;

	public void setSkeletonType(SkeletonType t){
		skeletonType = t;
	}
}
