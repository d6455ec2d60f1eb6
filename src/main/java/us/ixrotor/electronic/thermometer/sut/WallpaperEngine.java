/*
 * Engine with no drawing or callbacks of its own.
 */
package us.ixrotor.electronic.thermometer.sut;

import android.service.wallpaper.WallpaperService;

class WallpaperEngine extends WallpaperService.Engine
{

	final Awd1 service;
	public WallpaperEngine(Awd1 service) {
		// Engine is an inner class, so it needs its enclosing service instance.
		service.super();
		this.service=service;
	}
	
}
