// Stand-in for the Bukkit API: fired once every plugin is enabled at start-up.
package org.bukkit.event.server;

import org.bukkit.event.Event;

public class ServerLoadEvent extends Event {
}
