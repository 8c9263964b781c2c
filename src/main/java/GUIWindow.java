/*
 * Provides a log window: a scrollable text area inside a panel. AddText appends time-stamped lines
 * to it, echoes them to standard output, and empties it once its length passes 120000 characters,
 * or 240000 for a window titled "Requests/Responses". AddTextStaticPlace instead replaces all the
 * text with one line. The title also sets the area width: titles containing "Overview" get 90
 * columns, others 135.
 */
import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class GUIWindow extends JFrame {

	/**********************************************************************************************************
     *    WINDOW DECLARATION * WINDOW DECLARATION * WINDOW DECLARATIONS  *   WINDOW DECLARATIONS     * 
     **********************************************************************************************************/
	
	// Format timeStamp of corresponding message
	private SimpleDateFormat sdf = new SimpleDateFormat("E yyy/MM/dd HH:mm:ss SSS");
	private static final int MAX_PANEL_TEXT_LENGTH = 120000;
	private String EMPTY_CONTENT = "";
	public JPanel jpanel;
	
    private static final long serialVersionUID = 1L;
    private JTextArea textArea = null;
    private JScrollPane scrollPane = null;
    
    /**********************************************************************************************************
     *      CONSTRUCTION OF COMPLETE GUI WINDOW
     **********************************************************************************************************/
    public GUIWindow(String title, int positionX, int positionY, int width, int height) {

        super();
        // JFrame runs window listeners before its default close action, so closing any such window
        // first disposes it and then exits the JVM.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setBounds(positionX, positionY, width, height);

 
        this.setTitle(title);
        JTextField TextBox1 = new JTextField(20);
        // Only the column count differs; both widths use 25 rows.
        if (title.contains("Overview"))
        	{ textArea = new JTextArea(25, 90); }
        else { textArea = new JTextArea(25, 135); }
        scrollPane = new JScrollPane(textArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS); 
        scrollPane.add(TextBox1);
        
        jpanel = new JPanel();
        jpanel.setBounds(10, 100, 100, 100);
        add(jpanel);
        jpanel.add(scrollPane);

        this.setVisible(true);

        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                e.getWindow().dispose();
            }
        });
    }
    /******************************************************************
     * Append a time-stamped text to the GUI Window
     *****************************************************************/
	public void AddText(String text)
	{

		
		textArea.append(sdf.format(new Date()) + "ms: " + text + "\n");
		// Moving the caret to the end keeps the view scrolled to the newest line.
		textArea.setCaretPosition(textArea.getDocument().getLength());

		// Since a request/response consume more than the overview window, reset their buffers later
		if(
			(textArea.getDocument().getLength() > MAX_PANEL_TEXT_LENGTH  && !this.getTitle().contentEquals("Requests/Responses")) ||
			(textArea.getDocument().getLength() > 2*MAX_PANEL_TEXT_LENGTH  && this.getTitle().contentEquals("Requests/Responses"))  )
		{
			textArea.setText(EMPTY_CONTENT); 
		}

        
    	// The console copy is the bare text, without the timestamp.
    	System.out.println(text);
    	

    }
    
    
    /******************************************************************
     * Add a text in GUI Window using a static place
     *****************************************************************/
    public void AddTextStaticPlace(String text)
    {
    		// Replaces all earlier content, so the area shows only this latest line.
    		textArea.setText("\n" + sdf.format(new Date()) + "ms: " + text + "\n");
    	   } 

    public void setColor(Color color) {
    	jpanel.setBackground(color);
    }
      
}
