package org.privetix.ultimateairdrops.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.privetix.ultimateairdrops.objects.AirdropType;

/**
 * Completes /airdrops: the subcommands its help lists, then the airdrop type ids after remove or
 * summon. Only the options starting with what is typed so far are offered.
 */
public class AirdropsTabCompleter implements TabCompleter {

	private static final List<String> SUBCOMMANDS = Arrays.asList("create", "remove", "summon", "list", "clear", "reload", "version", "help");

	@Override
	public List<String> onTabComplete(CommandSender sender, Command comando, String label, String[] args) {
		List<String> options = new ArrayList<>();

		if (args.length == 1) {
			options.addAll(SUBCOMMANDS);
		} else if (args.length == 2 && (args[0].equals("remove") || args[0].equals("summon"))) {
			AirdropType.getAIRDROPTYPES().keySet().forEach(id -> options.add(String.valueOf(id)));
		}

		// The last argument is the word being typed. When it is empty every option is kept, so
		// "/airdrops " offers all eight subcommands.
		options.removeIf(option -> !option.startsWith(args[args.length - 1]));
		return options;
	}

}
