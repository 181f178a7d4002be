package app.update;

/**
 * Teamwork Server configuration whose finish step does nothing.
 */
public class TeamworkServerAltConfig extends TeamworkServerConfig
{
    /**
     * Leaves the finish step empty, as the base class does.
     */
    @Override
    protected void finishStep(Product2 product) {
    }

}
