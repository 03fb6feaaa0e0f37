/*
 * Empty interface that declares no methods, so implementing it adds no behaviour.
 */
package cn.galnorex.finance.model.db;

public interface TestDB {
}
