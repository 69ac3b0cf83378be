/*
 * Once the server reports it has finished loading, runs the plugin's full setup and then its
 * soft-dependency messages through the shared plugin instance.
 */
package org.privetix.ultimateairdrops.events;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerLoadEvent;
import org.privetix.ultimateairdrops.UltimateAirdrops;

public class ServerLoadListener implements Listener {


	@EventHandler
	public void onServerLoad(ServerLoadEvent e) {
		UltimateAirdrops.getInstance().setUpAll();
		UltimateAirdrops.getInstance().sendSoftDependeciesMessages();
	}

}
