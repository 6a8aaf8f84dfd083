/*
 * Receives upload and download progress totals and speeds, and trace text.
 */
package com.garrivik;

public interface SpeedTestHelperProxy {

    public void upProgress(double uptotal, double upspeed, double avgupspeed);

    public void downProgress(double downtotal, double downspeed, double avgdownspeed);

    public void trace(String text);

}
