package rs.evvinor.creator.gui.panelManager;

/**
 * Sets all consistent methods that different Jpanels need to fulfill to be used
 * and stacked in PzManagedFrame. Class that wants to use this interface is
 * meant to use JPanel
 */
public interface PzPanelInterface
{

    /**
     * Initialize method that initiates the data in JPanel
     * 
     * @return result of ending preparations
     */
    boolean beginInit();

    /**
     * Method that checks properties of inserted data the same way as starting
     * data is checked
     * 
     * @return result of ending Check
     */
    boolean endCheck();

    /**
     * method that gets the JPanel type
     * 
     * @return Byte
     */
    Byte getPanelType();

    /**
     * id of the panel so it is recognizable among same type panels
     * 
     * @return Byte
     */
    Byte getPanelId();

    /**
     * Indicates whether JPanel sets should lead to another route or it should
     * continue on current route. JPanel gets route with getPanelType().
     * 
     * @return true indicates that JPanel states refer to another route other
     *         than building on current route
     */
    boolean setsRoute();

    /**
     * Method that gets specific identifier of JPanel that should be used
     * together with getPanelType().
     * 
     * @return string identifier
     */
    String getIdentifier();

    /**
     * Returns initial state to the panel
     */
    void reset();
}
