/*
 * Interface the statistics models implement; reset discards whatever a model has collected.
 */
package com.taobao.munion.p4p.statistics.model;

public interface StatModel {
    public void reset();
}
