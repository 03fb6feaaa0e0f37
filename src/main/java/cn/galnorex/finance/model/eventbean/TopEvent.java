package cn.galnorex.finance.model.eventbean;

/**
 * @prog:选择置顶
 * */

public class TopEvent {
}
