/*
 * Live wallpaper service that hands each engine request a new WallpaperEngine bound to itself.
 */
package us.ixrotor.electronic.thermometer.sut;

import android.service.wallpaper.WallpaperService;

public class Awd1 extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine(this);
	}

}
