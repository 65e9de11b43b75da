/*
 * Abstract Swing wizard window that builds a header image, a page area and Izlaz, Nazad, Dalje and
 * Kraj buttons, and hands page switching to a PanelManager. Panels are collected first through the
 * constructor, addPanel or setPanels. showMenu then builds the window, and initGUI passes the
 * current panel vector to the manager, which keeps that same vector. Every panel must implement
 * PzPanelInterface. Subclasses supply OnKrajPressed for the finishing step, and restart resets all
 * panels and returns to the first one.
 */
package rs.evvinor.creator.gui.panelManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public abstract class PzManagedFrame extends javax.swing.JFrame
{

    private JPanel pnlButtons;
    private JButton btnIzlaz;
    private JLabel jLabel1;
    private JButton btnKraj;
    private JPanel pnlHeader;
    private JPanel pnlPages;
    private JButton btnDalje;
    private JButton btnNazad;

    // Master of panels.
    private Vector<JPanel> panels;
    /**
     * Created once by getActionListener and shared by all four buttons.
     */
    private ActionListener actListener;

    /**
     * Null until showMenu runs initGUI, so the button handlers and restart need showMenu to have
     * run first.
     */
    PanelManager panelManager;
    String img;
    String title;
    private JSeparator separator;

    /**
     * Tries the Windows look and feel; where it cannot be set, the stack trace is printed and the
     * default look stays.
     */
    public PzManagedFrame(String image, String title)
    {
        super();
        this.img = image;
        this.title = title;
        try
        {
            javax.swing.UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Unlike the other constructor, this one leaves the look and feel unchanged.
     */
    public PzManagedFrame(Vector<JPanel> panels, String image, String title)
    {
    	this.title = title;
    	this.panels = panels;
    	this.img = image;
    }

    /**
     * The panels must be in place before this call, since initGUI builds the PanelManager from
     * them. Closing the window ends the JVM.
     */
    public void showMenu()
    {
        initGUI();
        setVisible(true);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    private ActionListener getActionListener()
    {
        if (actListener == null)
        {
            actListener = new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent arg0)
                {
                    // The action command that initGUI gives each button selects its handler. An
                    // exception from a handler is printed and not rethrown, so the window stays
                    // open.
                    try
                    {
                        String text = ((JButton) arg0.getSource()).getActionCommand();
                        if (text == "dalje")
                        {
                            OnDaljePressed();

                        }
                        else if (text == "nazad")
                        {
                            OnNazadPressed();
                        }
                        else if (text == "izlaz")
                        {
                            OnIzlazPressed();
                        }
                        else if (text == "kraj")
                        {
                            OnKrajPressed();
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            };
        }
        return actListener;
    }

    private void initGUI()
    {
        try
        {
            this.setTitle(title);
            getContentPane().setLayout(new BorderLayout(0, 0));

            // jLabel1, which format graphical user interface
            jLabel1 = new JLabel();
            // img is a class-path resource name. getResource returns null when the resource is
            // absent, and the header then stays without its picture.
            java.net.URL imgUrl = getClass().getClassLoader().getResource(img);
            if (imgUrl != null) jLabel1.setIcon(new ImageIcon(imgUrl));
            // Bounds are needed because pnlHeader has no layout manager; the height of 103 matches
            // the header row.
            jLabel1.setBounds(0, 0, 601, 103);

            // Layout panel for the setting frame
            JPanel panel = new JPanel();
            getContentPane().add(panel);
            GridBagLayout gbl_panel = new GridBagLayout();
            // Three columns of 10, 604 and 10, and four rows: header 103, pages 400, separator,
            // and buttons 48. Only the middle column and the pages row take extra space.
            gbl_panel.columnWidths = new int[]
            { 10, 604, 10, 0 };
            gbl_panel.rowHeights = new int[]
            { 103, 400, 0, 48, 0 };
            gbl_panel.columnWeights = new double[]
            { 0.0, 1.0, 0.0, Double.MIN_VALUE };
            gbl_panel.rowWeights = new double[]
            { 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
            panel.setLayout(gbl_panel);

            pnlHeader = new JPanel();
            pnlHeader.setBackground(Color.BLACK);
            pnlHeader.setForeground(Color.BLACK);
            GridBagConstraints gbc_pnlHeader = new GridBagConstraints();
            // The header spans all three columns, edge to edge.
            gbc_pnlHeader.gridwidth = 3;
            gbc_pnlHeader.fill = GridBagConstraints.BOTH;
            gbc_pnlHeader.gridx = 0;
            gbc_pnlHeader.gridy = 0;
            panel.add(pnlHeader, gbc_pnlHeader);
            pnlHeader.setLayout(null);
            pnlHeader.add(jLabel1);

            pnlPages = new JPanel();
            GridBagConstraints gbc_pnlPages = new GridBagConstraints();
            gbc_pnlPages.fill = GridBagConstraints.BOTH;
            gbc_pnlPages.insets = new Insets(5, 5, 5, 5);
            gbc_pnlPages.gridx = 1;
            gbc_pnlPages.gridy = 1;
            panel.add(pnlPages, gbc_pnlPages);
            pnlPages.setLayout(new BorderLayout(0, 0));
            
            separator = new JSeparator();
            GridBagConstraints gbc_separator = new GridBagConstraints();
            gbc_separator.fill = GridBagConstraints.HORIZONTAL;
            gbc_separator.insets = new Insets(0, 0, 5, 5);
            gbc_separator.gridx = 1;
            gbc_separator.gridy = 2;
            panel.add(separator, gbc_separator);

            // Panel za dugmice
            pnlButtons = new JPanel();
            GridBagConstraints gbc_pnlButtons = new GridBagConstraints();
            gbc_pnlButtons.gridwidth = 3;
            gbc_pnlButtons.anchor = GridBagConstraints.EAST;
            gbc_pnlButtons.fill = GridBagConstraints.VERTICAL;
            gbc_pnlButtons.insets = new Insets(0, 0, 0, 5);
            gbc_pnlButtons.gridx = 0;
            gbc_pnlButtons.gridy = 3;
            panel.add(pnlButtons, gbc_pnlButtons);
            GridBagLayout pnlButtonsLayout = new GridBagLayout();
            pnlButtons.setLayout(pnlButtonsLayout);
            pnlButtons.setPreferredSize(new java.awt.Dimension(596, 40));
            pnlButtonsLayout.rowWeights = new double[]
            { 0.1 };
            pnlButtonsLayout.rowHeights = new int[]
            { 7 };
            pnlButtonsLayout.columnWeights = new double[]
            { 0.0, 0.0, 0.0, 0.0, 0.0 };
            // A 310 pixel first column pushes the three 89 pixel button columns to the right.
            pnlButtonsLayout.columnWidths = new int[]
            { 310, 89, 89, 89, 5 };

            // Dugme izlaz
            btnIzlaz = new JButton();
            // Izlaz sits in column 1, Nazad in column 2 and Dalje in column 3.
            pnlButtons.add(btnIzlaz, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
            btnIzlaz.setText("Izlaz");
            btnIzlaz.setSize(70, 22);
            btnIzlaz.setPreferredSize(new java.awt.Dimension(70, 22));
            btnIzlaz.setActionCommand("izlaz");
            btnIzlaz.addActionListener(getActionListener());

            // Dugme nazad
            btnNazad = new JButton();
            pnlButtons.add(btnNazad, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
            btnNazad.setText("Nazad");
            btnNazad.setSize(70, 22);
            btnNazad.setPreferredSize(new java.awt.Dimension(70, 22));
            btnNazad.setActionCommand("nazad");
            btnNazad.addActionListener(getActionListener());

            // dugme dalje
            btnDalje = new JButton();
            pnlButtons.add(btnDalje, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
            btnDalje.setText("Dalje");
            btnDalje.setSize(70, 22);
            btnDalje.setPreferredSize(new java.awt.Dimension(70, 22));
            btnDalje.setActionCommand("dalje");
            btnDalje.addActionListener(getActionListener());

            btnKraj = new JButton();
            // Kraj shares column 3 with Dalje. PanelManager shows just one of the two at a time:
            // Dalje on the first panel or when another panel follows on the route, and Kraj
            // otherwise.
            pnlButtons.add(btnKraj, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
            btnKraj.setText("Kraj");
            btnKraj.setSize(70, 22);
            btnKraj.setPreferredSize(new java.awt.Dimension(70, 22));
            btnKraj.setActionCommand("kraj");
            btnKraj.addActionListener(getActionListener());

            // The manager receives the vector itself, not a copy of the panels. Nazad is its back
            // button and Kraj its end button.
            panelManager = new PanelManager(panels, pnlPages, btnNazad, btnDalje, btnKraj);
            // Pressing Enter in the window triggers Dalje.
            this.getRootPane().setDefaultButton(btnDalje);
            // pack sizes the frame to the preferred sizes set above.
            this.pack();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void OnIzlazPressed()
    {
        // Only this frame is disposed; the EXIT_ON_CLOSE setting applies to closing the window,
        // not to this call.
        dispose();
    }

    private void OnNazadPressed()
    {
        // Steps back along the current route; when no earlier panel is on the route, the active
        // one stays.
        panelManager.Back();
    }

    private void OnDaljePressed()
    {
        // The manager moves on only when the active panel's endCheck returns true.
        panelManager.Next();
    }

    /**
     * Called by the Kraj button; subclasses decide what finishing the wizard does.
     */
    public abstract void OnKrajPressed();


    /**
     * method that adds new panel to panel list
     * 
     * @param panel
     */
    public void addPanel(JPanel panel)
    {
        // The vector is created on first use. One created after showMenu is not the one the
        // PanelManager holds.
        if (panels == null)
        {
            panels = new Vector<JPanel>();
        }
        panels.add(panel);
    }
    
    public void setPanels(Vector<JPanel> panels)
    {
    	// Only the field changes; a PanelManager built earlier keeps walking the previous vector.
    	this.panels = panels;
    }

    /**
     * method that returns all panels held in panel list
     * 
     * @return Vector
     */
    public Vector<JPanel> getPanels()
    {
        return panels;
    }

    /**
     * method that removes panel from panels list
     * 
     * @param panel
     */
    public void removePanel(JPanel panel)
    {
        if (panels == null)
        {
            return;
        }
        for (int i = 0; i < panels.size(); i++)
        {
            // Only the first panel equal to the argument is removed; a panel that is not in the
            // list leaves the list as it is.
            if (panels.get(i).equals(panel))
            {
                panels.remove(i);
                return;
            }
        }
    }

    /**
     * method that takes panel with advanced specification
     * 
     * @param targetType
     * @param identifier
     * @return
     */
    public JPanel getPanel(Byte targetType, String identifier)
    {
        if (panels == null)
        {
            return null;
        }
        for (int i = 0; i < panels.size(); i++)
        {
            // The identifier is tested before the type, which may be null. Every panel must
            // implement PzPanelInterface, or the cast throws.
            if (((PzPanelInterface) panels.get(i)).getIdentifier().equals(identifier))
                if (java.util.Objects.equals(((PzPanelInterface) panels.get(i)).getPanelType(), targetType))
                    return panels.get(i);
        }
        // Null when no panel has both the identifier and the type.
        return null;
    }

    /**
     * Metod that gets the specified panel from panelList
     * 
     * @param identifier
     * @return
     */
    public JPanel getPanel(String identifier)
    {
        if (panels == null)
            return null;
        for (int i = 0; i < panels.size(); i++)
        {
            // Returns the first panel with that identifier, whatever its type.
            if (((PzPanelInterface) panels.get(i)).getIdentifier().equals(identifier))
            {
                return panels.get(i);
            }
        }
        return null;
    }

    /**
     * method that gets panel from panel list on the specified index
     * 
     * @param index
     * @return
     */
    public JPanel getPanel(int index)
    {
        if (panels == null)
            return null;
        // Indexes outside 0 to size minus 1 give null instead of an exception.
        if ((panels.size() > index) && (index >= 0))
        {
            return panels.get(index);
        }
        else
        {
            return null;
        }
    }

    /**
     * Disables or enables the "Kraj" button
     * 
     * @param status
     */
    public void hideEndButton(boolean status)
    {
        // true disables Kraj and false enables it; whether it is visible stays with PanelManager.
        btnKraj.setEnabled(!status);
    }

    /**
     * Returns GUI to its initial state
     */
    public void restart()
    {
        // Each panel's reset runs before the manager shows the first panel again; panels must be
        // non-null here.
        for (JPanel panel : panels)
        {
            ((PzPanelInterface) panel).reset();
        }
        panelManager.goToBeginning();
    }

}
