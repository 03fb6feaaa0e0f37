package cn.galnorex.finance.framework.eventbus;

import cn.galnorex.finance.framework.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * Registers activities, fragments and presenters on the default EventBus, which carries the
 * app's subscriber index once {@link #init} has run.
 */
public class EventBusManager {

    private static final EventBusManager INSTANCE = new EventBusManager();

    private EventBus eventBus;

    public static EventBusManager getInstance() {
        return INSTANCE;
    }

    public void init(SubscriberInfoIndex index) {
        try {
            eventBus = EventBus.builder().addIndex(index).installDefaultEventBus();
        } catch (EventBusException e) {
            // The default bus exists already (an earlier Application in this process).
            eventBus = EventBus.getDefault();
        }
    }

    private EventBus bus() {
        if (eventBus == null) {
            eventBus = EventBus.getDefault();
        }
        return eventBus;
    }

    /**
     * Registers subscriber unless it is registered already; a class without @Subscribe methods
     * is not registered.
     */
    public void register(Object subscriber) {
        if (!bus().isRegistered(subscriber)) {
            try {
                bus().register(subscriber);
            } catch (EventBusException e) {
                LogUtil.e(e.getMessage());
            }
        }
    }

    public void unregister(Object subscriber) {
        if (bus().isRegistered(subscriber)) {
            bus().unregister(subscriber);
        }
    }
}
