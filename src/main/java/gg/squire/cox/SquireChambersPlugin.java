/*
 * Each game tick runs three steps in order. It refreshes the route and the room the local player
 * stands in, then reacts to a change of raid phase (resetting flags, restarting the timer or
 * recording a split), and only then lets the task manager run. Tasks therefore always see this
 * tick's room and phase. startUp registers the trackers, overlay, timer box and task classes, and
 * shutDown undoes them. Tasks share state such as looted, withdrawing and iceDemonProgress through
 * the public getters and setters.
 */
package gg.squire.cox;

import chambers.tasks.ChamberLayout;
import chambers.tasks.ChamberPhase;
import chambers.tasks.ChamberRoom;
import chambers.tasks.ChamberTracker;
import chambers.tasks.ChambersInfoOverlay;
import chambers.tasks.ChambersTimerInfoBox;
import chambers.tasks.ConfigurePartyTask;
import chambers.tasks.CrabsTask;
import chambers.tasks.DamageTracker;
import chambers.tasks.DodgingFallingCrystalsTask;
import chambers.tasks.DropSpareItemsTask;
import chambers.tasks.DropToolsTask;
import chambers.tasks.EatFoodTask;
import chambers.tasks.EnableRunTask;
import chambers.tasks.EnterOlmRoomTask;
import chambers.tasks.EquipmentHelper;
import chambers.tasks.EquipmentSelectTask;
import chambers.tasks.FarmingTopFloorTask;
import chambers.tasks.FinishingFloorTask;
import chambers.tasks.GetVialsTask;
import chambers.tasks.HopWorldTask;
import chambers.tasks.IceDemonTask;
import chambers.tasks.LeaveRaidTask;
import chambers.tasks.LootChestTask;
import chambers.tasks.MakePotsTask;
import chambers.tasks.MakingPartyTask;
import chambers.tasks.ManageOverloadsTask;
import chambers.tasks.MuttadilesTask;
import chambers.tasks.MysticsTask;
import chambers.tasks.OlmMageHandTask;
import chambers.tasks.OlmMeleeHandTask;
import chambers.tasks.OlmMeleeSpecTask;
import chambers.tasks.OlmPortalsTask;
import chambers.tasks.PickHerbsTask;
import chambers.tasks.PickSeedsTask;
import chambers.tasks.PickupBrewTask;
import chambers.tasks.PickupEnhanceTask;
import chambers.tasks.PrayerFlickTask;
import chambers.tasks.PrayerFlickingTask;
import chambers.tasks.PrepFarmingTask;
import chambers.tasks.PrepSeedsTask;
import chambers.tasks.PrepToolsTask;
import chambers.tasks.PrepWithdrawOlmGearTask;
import chambers.tasks.RaidVars;
import chambers.tasks.RouteNode;
import chambers.tasks.ScavengersPrepTask;
import chambers.tasks.ScavengersTopFloorTask;
import chambers.tasks.ShamanTask;
import chambers.tasks.StartRoomTask;
import chambers.tasks.TektonTask;
import chambers.tasks.ThievingTask;
import chambers.tasks.TightropeTask;
import chambers.tasks.TryingOlmHeadTask;
import chambers.tasks.VarbitTickTimer;
import chambers.tasks.VasaTask;
import chambers.tasks.VespulaTask;
import chambers.tasks.WithdrawItemsTask;
import com.google.inject.Provides;
import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskManager;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;
import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.infobox.InfoBoxManager;
import net.unethicalite.api.entities.Players;

/**
 * One plugin instance per injector, so the tasks and the caller share its fields.
 */
@Singleton
public class SquireChambersPlugin extends Plugin
{
	/**
	 * The task classes passed to TaskManager.addTasks in startUp; a new task must be added here
	 * before the manager will run it.
	 */
	static final List<Class<? extends Task>> TASKS = List.of(
		ConfigurePartyTask.class,
		CrabsTask.class,
		DodgingFallingCrystalsTask.class,
		DropSpareItemsTask.class,
		DropToolsTask.class,
		EatFoodTask.class,
		EnableRunTask.class,
		EnterOlmRoomTask.class,
		EquipmentSelectTask.class,
		FarmingTopFloorTask.class,
		FinishingFloorTask.class,
		GetVialsTask.class,
		HopWorldTask.class,
		IceDemonTask.class,
		LeaveRaidTask.class,
		LootChestTask.class,
		MakePotsTask.class,
		MakingPartyTask.class,
		ManageOverloadsTask.class,
		MuttadilesTask.class,
		MysticsTask.class,
		OlmMageHandTask.class,
		OlmMeleeHandTask.class,
		OlmMeleeSpecTask.class,
		OlmPortalsTask.class,
		PickHerbsTask.class,
		PickSeedsTask.class,
		PickupBrewTask.class,
		PickupEnhanceTask.class,
		PrayerFlickTask.class,
		PrayerFlickingTask.class,
		PrepFarmingTask.class,
		PrepSeedsTask.class,
		PrepToolsTask.class,
		PrepWithdrawOlmGearTask.class,
		ScavengersPrepTask.class,
		ScavengersTopFloorTask.class,
		ShamanTask.class,
		StartRoomTask.class,
		TektonTask.class,
		ThievingTask.class,
		TightropeTask.class,
		TryingOlmHeadTask.class,
		VasaTask.class,
		VespulaTask.class,
		WithdrawItemsTask.class
	);

	@Inject
	private Client client;

	@Inject
	private SquireChambersConfig config;

	@Inject
	private EventBus eventBus;

	@Inject
	private TaskManager manager;

	@Inject
	private OverlayManager overlayManager;

	@Inject
	private InfoBoxManager infoBoxManager;

	@Inject
	private ChambersInfoOverlay overlay;

	@Inject
	private DamageTracker damageTracker;

	@Inject
	private VarbitTickTimer varbitTickTimer;

	@Inject
	private RaidVars raidVars;

	/**
	 * Through a Provider, so the tracker is only made when getChamberTracker first asks for it.
	 */
	@Inject
	private Provider<ChamberTracker> chamberTrackerProvider;

	@Inject
	private Provider<DropSpareItemsTask> spareItems;

	private ChamberTracker chamberTracker;
	private Instant started;
	private ChambersTimerInfoBox infoBox;

	private ChamberLayout chamberLayout;
	/**
	 * Empty rather than null outside a raid, so the loop in updateRooms and callers of getRooms
	 * need no null check.
	 */
	private List<RouteNode> rooms = List.of();
	private RouteNode currentNode;
	/**
	 * -1, with currentNode null, means no room has been entered yet in this raid.
	 */
	private int currentRoomIndex = -1;
	private RouteNode nextNode;

	/**
	 * The phase seen on the last tick, null outside an instance. updateRaid compares against it so
	 * each branch runs once per change, not every tick.
	 */
	private ChamberPhase raidLevel;
	private boolean paintDisabled;
	private boolean withdrawing;
	private boolean looted;
	private int iceDemonProgress;
	private int thievingProgress;
	/**
	 * The tick count when the local player's last hitsplat landed; 0 until one does.
	 */
	private int lastAttackTick;

	@Provides
	SquireChambersConfig provideConfig(ConfigManager configManager)
	{
		return configManager.getConfig(SquireChambersConfig.class);
	}

	/**
	 * started is set first so isRunning turns true and the first timer box counts from that same
	 * moment. Tasks are added last, after the trackers, overlay and info box are in place.
	 */
	@Override
	protected void startUp()
	{
		started = Instant.now();
		eventBus.register(damageTracker);
		eventBus.register(varbitTickTimer);
		overlayManager.add(overlay);
		infoBox = new ChambersTimerInfoBox(this, started, config);
		infoBox.setRunning(true);
		infoBoxManager.addInfoBox(infoBox);
		manager.addTasks(TASKS);
	}

	/**
	 * Undoes startUp. It removes the most recent info box, which may be a per-raid replacement
	 * made in updateRaid. It unregisters the chamber tracker only if one was made, and nulls
	 * started so isRunning turns false.
	 */
	@Override
	protected void shutDown()
	{
		manager.clear();
		eventBus.unregister(damageTracker);
		eventBus.unregister(varbitTickTimer);
		overlayManager.remove(overlay);
		infoBoxManager.removeInfoBox(infoBox);
		if (chamberTracker != null)
		{
			eventBus.unregister(chamberTracker);
			chamberTracker = null;
		}
		started = null;
	}

	@Subscribe
	public void onGameTick(GameTick event)
	{
		// Rooms and phase are brought up to date before runTasks, so tasks read this tick's
		// position and phase rather than the previous tick's.
		updateRooms();
		updateRaid();
		manager.runTasks();
	}

	public TaskManager getManager()
	{
		return manager;
	}

	public Instant getStarted()
	{
		return started;
	}

	// Makes the layout from the raid scouting's report once the player is in a raid, then follows the local player
	// from room to room; the room last stood in stays current while the player stands in none.
	private void updateRooms()
	{
		// Leaving the instance, or having no route, clears all room state, so the next raid builds
		// its layout afresh.
		if (!client.isInInstancedRegion() || client.raidRoute == null)
		{
			chamberLayout = null;
			rooms = List.of();
			currentNode = null;
			currentRoomIndex = -1;
			nextNode = null;
			return;
		}
		// The layout is built once per raid and kept until the reset above. valueOf throws
		// IllegalArgumentException for a room name that matches no ChamberRoom constant.
		if (chamberLayout == null)
		{
			List<ChamberRoom> layoutRooms = new ArrayList<>();
			for (String name : client.raidRooms)
			{
				layoutRooms.add(ChamberRoom.valueOf(name));
			}
			chamberLayout = new ChamberLayout(client.raidStartPoint, client.raidRoute, layoutRooms);
			rooms = RouteNode.parseRoute(chamberLayout);
		}
		Player local = Players.getLocal();
		// The first room whose area holds the player wins. If none does, or there is no local
		// player, the previous room, index and next room are kept.
		for (int i = 0; local != null && i < rooms.size(); i++)
		{
			if (rooms.get(i).containsLocatable(local))
			{
				currentNode = rooms.get(i);
				currentRoomIndex = i;
				// nextNode is null when the player is in the last room of the route.
				nextNode = i + 1 < rooms.size() ? rooms.get(i + 1) : null;
				break;
			}
		}
	}

	public ChamberLayout getChamberLayout()
	{
		return chamberLayout;
	}

	public List<RouteNode> getRooms()
	{
		return rooms;
	}

	public RouteNode getCurrentNode()
	{
		return currentNode;
	}

	public int getCurrentRoomIndex()
	{
		return currentRoomIndex;
	}

	public RouteNode getNextNode()
	{
		return nextNode;
	}

	public EquipmentSetup getMeleeSetup()
	{
		return EquipmentHelper.buildMeleeSetup();
	}

	public EquipmentSetup getMageHandSetup()
	{
		return EquipmentHelper.buildMagicSetup();
	}

	public EquipmentSetup getSpecSetup()
	{
		return EquipmentHelper.toEquipmentSetup(EquipmentHelper.getSpecialLoadout());
	}

	// Frees one inventory slot with the spare-item task's drop of a matching item
	public void freeInventorySlot()
	{
		spareItems.get().interactMatchingItem();
	}

	// Per raid: the lobby starts the counters and flags afresh, the raid's start a new running timer, each floor reached
	// a split, the end the final split and the timer's stop.
	private void updateRaid()
	{
		// Outside an instance the phase counts as null, so leaving the raid is a change too. It
		// records no split but lets the next lobby visit reset the flags again.
		ChamberPhase level = client.isInInstancedRegion() ? RaidVars.getRaidLevel() : null;
		if (level == raidLevel)
		{
			return;
		}
		// The lobby resets ice demon progress and looted, and sets withdrawing, once per entry to
		// this phase.
		if (level == ChamberPhase.WAITING_FOR_LEADER_TO_START)
		{
			iceDemonProgress = 0;
			looted = false;
			withdrawing = true;
		}
		else if (level == ChamberPhase.EXPLORING_UPPER_LEVEL)
		{
			// A new info box replaces the old one, so the timer counts from this raid's start
			// rather than from startUp.
			infoBoxManager.removeInfoBox(infoBox);
			infoBox = new ChambersTimerInfoBox(this, Instant.now(), config);
			infoBox.setRunning(true);
			infoBoxManager.addInfoBox(infoBox);
		}
		else if (level == ChamberPhase.GET_OUT)
		{
			infoBox.recordFinalSplit();
			infoBox.setRunning(false);
		}
		else if (level != null)
		{
			infoBox.recordSplit();
		}
		raidLevel = level;
	}

	@Subscribe
	public void onHitsplatApplied(HitsplatApplied event)
	{
		// Only hitsplats the local player dealt move the tick, which is read from the client's
		// current tick count.
		if (event.getHitsplat().isMine())
		{
			lastAttackTick = client.getTickCount();
		}
	}

	public boolean isRunning()
	{
		return started != null;
	}

	/**
	 * False both in the lobby and outside an instance, where the phase is null.
	 */
	public boolean isInRaid()
	{
		return raidLevel != null && raidLevel != ChamberPhase.WAITING_FOR_LEADER_TO_START;
	}

	/**
	 * True only while the phase is REACHED_BOTTOM; GET_OUT or leaving the instance makes it false.
	 */
	public boolean isTracking()
	{
		return raidLevel == ChamberPhase.REACHED_BOTTOM;
	}

	public boolean isPaintDisabled()
	{
		return paintDisabled;
	}

	public RaidVars getStats()
	{
		return raidVars;
	}

	public DamageTracker getDamageTracker()
	{
		return damageTracker;
	}

	public VarbitTickTimer getVarbitTickTimer()
	{
		return varbitTickTimer;
	}

	public int getIceDemonProgress()
	{
		return iceDemonProgress;
	}

	public void setIceDemonProgress(int progress)
	{
		iceDemonProgress = progress;
	}

	public int getThievingProgress()
	{
		return thievingProgress;
	}

	public int getLastAttackTick()
	{
		return lastAttackTick;
	}

	/**
	 * Becomes true only through setLooted(true) and returns to false at the next lobby phase.
	 */
	public boolean shouldLeaveRaid()
	{
		return looted;
	}

	public void setLooted(boolean looted)
	{
		this.looted = looted;
	}

	/**
	 * True from the lobby phase until something calls setWithdrawing(false).
	 */
	public boolean isWithdrawing()
	{
		return withdrawing;
	}

	public void setWithdrawing(boolean withdrawing)
	{
		this.withdrawing = withdrawing;
	}

	// Made on first use and registered on the event bus then; its class cannot initialise (a hidden string is null).
	public ChamberTracker getChamberTracker()
	{
		// Registered on the event bus only when it is made, so it subscribes once. shutDown
		// unregisters it and nulls the field, so the next call after a restart makes a new one.
		if (chamberTracker == null)
		{
			chamberTracker = chamberTrackerProvider.get();
			eventBus.register(chamberTracker);
		}
		// Later calls return the same tracker without registering it again.
		return chamberTracker;
	}
}
