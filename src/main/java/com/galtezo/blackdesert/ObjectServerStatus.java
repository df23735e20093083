/*
 * Holds one server row as two strings: a name and a speed text.
 */
package com.galtezo.blackdesert;

public class ObjectServerStatus {
    public String serverName;
    public String speed;
    /**
     * The fragments put text such as "Speed: 12ms" or "Unknown" in speed.
     */
    public ObjectServerStatus(String sevName, String sevSpeed)
    {
        super();
        this.serverName= sevName;
        this.speed = sevSpeed;
    }
    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }
}
