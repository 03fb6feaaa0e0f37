package cn.galnorex.finance.model.eventbean;

/**
 * @prog:完全退出app
 * */

public class QuitAppEvent {
}
