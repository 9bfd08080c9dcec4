/*
 * Carries one battery reading from PowerStatusReceiver to EventBus subscribers. Temperature and
 * voltage are stored in the raw broadcast units, tenths of a degree Celsius and millivolts. The
 * getters divide them into degrees and volts.
 */
package com.ixvonix.simmgr.event.bus;

import com.ixvonix.simmgr.event.receiver.PowerStatusReceiver.BATTERY_BAR_COUNT;
import com.ixvonix.simmgr.event.receiver.PowerStatusReceiver.POWER_SOURCE;

import java.io.Serializable;

public class PowerChangeEvent implements Serializable {
    private BATTERY_BAR_COUNT barCount = BATTERY_BAR_COUNT.ONE;
    private POWER_SOURCE powerSource;
    private int temperature;
    private int voltage;
    private String technology;
    private int percentage;

    public PowerChangeEvent(String technology, int percentage, BATTERY_BAR_COUNT barCount, POWER_SOURCE powerSource, int temperature, int voltage) {
        this.barCount = barCount;
        this.powerSource = powerSource;
        this.temperature = temperature;
        this.voltage = voltage;
        this.technology = technology;
        this.percentage = percentage;
    }

    public float getTemperature() {
        // Divides by 10f so the result keeps its fraction: 312 gives 31.2, where integer division
        // would give 31.
        return temperature / 10f;
    }

    public int getPercentage() {
        return percentage;
    }

    public BATTERY_BAR_COUNT getBarCount() {
        return barCount;
    }

    public POWER_SOURCE getPowerSource() {
        return powerSource;
    }

    public float getVoltage() {
        return voltage / 1000f;
    }

    public String getTechnology() {
        return technology;
    }

    /**
     * Example: percentage 87, FIVE, BATTERY, temperature 312 and voltage 4200 give
     * "87;FIVE;BATTERY;31.2C;4.2V" after the technology field.
     */
    @Override
    public String toString() {
        // [technology];[percentage];[barCount];[powerSource];[temperature]C;[voltage]V
        return String.format("%s;%d;%s;%s;%.1fC;%.1fV", technology, percentage,
                barCount.toString(), powerSource.toString(), temperature / 10f, voltage / 1000f);
    }
}
