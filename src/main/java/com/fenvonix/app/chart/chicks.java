/*
 * Empty interface in the chart package that declares no methods.
 */
package com.fenvonix.app.chart;

public interface chicks {

}
