/*
 * Shows a small frame of buttons that each trigger one action on the shared SampleETSAPIClient:
 * log in, log out, clear the stored session key, fetch area/portfolio information, fetch orders,
 * and fetch trade reports for today's or yesterday's auction date. The constructor registers the
 * frame itself as the listener of every button, so actionPerformed tells buttons apart by
 * comparing the event source with each button field. The text field shows the tail of the client's
 * loginResult.sessionKey through updateGUI_End_Of_SessionKey. The clear-key action writes to it
 * through the client's own buttonsBoardFrame reference, so the client needs that reference set to
 * this frame.
 */
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Acts as its own ActionListener, so each new button needs both an addActionListener(this) call in
 * the constructor and a matching branch in actionPerformed.
 */
public class ETS_ButtonsBoard extends JFrame implements ActionListener {

    // Local inner variables
    public SampleETSAPIClient sampleCode;
    public JTabbedPane tabbedPane;

    JPanel container_panel_Buttons= new JPanel(new FlowLayout());
    JButton buttonLogin = new JButton("Log in (new token)");
    JButton buttonLogout = new JButton("Log out");
    JButton buttonClearSessionKey = new JButton("Clear Session Key");
    JButton buttonRetrieveOrders = new JButton("Retrieve Orders");
    JButton buttonRetrieveTradeReportToday = new JButton("Trade Report D");
    JButton buttonRetrieveTradeReportYesterday = new JButton("Trade Report D-1");
    JButton buttonTradingPermissionsClick = new JButton("Retrieve Area/Portfolio");

    // Format timeStamp of corresponding message
    private SimpleDateFormat sdfStats = new SimpleDateFormat("yyy/MM/dd HH:mm:ss.SSS");
    private static final int MAX_PANEL_TEXT_LENGTH = 120000;
    private String EMPTY_CONTENT = "";
    
	JButton btnTradeReportToday;
	JButton btnTradeReportYesterday;
		public JTextField textField_EndOfSessionKey;
    public ETS_ButtonsBoard(SampleETSAPIClient sampleCode) {
    	this.sampleCode  = sampleCode;
    	boolean bIndependentWindow = false;
    	
    	//  Frame for logs
        this.setBounds(0,800,360,200);
        
        // Closing this frame ends the whole JVM, not just this window.
        this.setDefaultCloseOperation(EXIT_ON_CLOSE);
        this.setContentPane(container_panel_Buttons);
        
        // ===============  Button LogIn ===========================================================================
        container_panel_Buttons.add(buttonLogin);
        buttonLogin.addActionListener(this);
        

		// ===============  sessionKeyEndDisplay=========================================================================
        textField_EndOfSessionKey = new JTextField();
        textField_EndOfSessionKey.setText("Session Key to be updated");
        textField_EndOfSessionKey.setBounds(686, 137, 146, 26);
        	
        // Button Log OUT
        container_panel_Buttons.add(buttonLogout);
        buttonLogout.addActionListener(this);
        
        container_panel_Buttons.add(buttonClearSessionKey);
        buttonClearSessionKey.addActionListener(this);
        
        // Button RetrieveOrders
        container_panel_Buttons.add(buttonRetrieveOrders);
        buttonRetrieveOrders.addActionListener(this);
        
        // Button TradeReport
        container_panel_Buttons.add(buttonRetrieveTradeReportToday);
        buttonRetrieveTradeReportToday.addActionListener(this);
        container_panel_Buttons.add(buttonRetrieveTradeReportYesterday);
        buttonRetrieveTradeReportYesterday.addActionListener(this);
        // Button Request XX
        container_panel_Buttons.add(buttonTradingPermissionsClick);
        buttonTradingPermissionsClick.addActionListener(this);
        
        // Added after all the buttons, so FlowLayout places the field last in the row.
        container_panel_Buttons.add(textField_EndOfSessionKey);

        this.setContentPane(container_panel_Buttons);
        this.setVisible(true);
        this.setTitle("ETS API Action buttons");
        
        this.requestFocus();
        
    }
    
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // Buttons are matched by identity against the fields, so the source must be the very
        // JButton instance created above. Exceptions from the client are printed and not rethrown,
        // so the Swing event thread keeps running after a failed call.
        if (e.getSource() == buttonLogin) {   //  JButton
        	System.out.println("buttonLogin pressed.");
         	try {
				sampleCode.login(0);
			} catch (Exception e1) {
				e1.printStackTrace();
			} // end catch
        } // end if
        else if (e.getSource() == buttonLogout) { 
        	System.out.println("buttonLogout pressed.");
         	try {
				sampleCode.Logout();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
        }
        
        else if (e.getSource() == buttonClearSessionKey) { 
        	System.out.println("buttonClearSessionKey pressed.");
         	try {
         		// Blanked rather than nulled, so updateGUI_End_Of_SessionKey can still call
         		// length() on it afterwards and shows an empty tail.
         		sampleCode.loginResult.sessionKey="";
         		sampleCode.buttonsBoardFrame.textField_EndOfSessionKey.setText("No current sessionKey");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
        }
          else if (e.getSource() == buttonTradingPermissionsClick) { 
        	System.out.println("button Request XX pressed.");
         	try {
         	 	sampleCode.RetrieveAreaPortfolioInformation(sampleCode.userName, sampleCode.loginResult,0,0);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
        }
        else if (e.getSource() == buttonRetrieveOrders) { 
        	System.out.println("button Retrieve orders pressed.");
         	// Unlike the branches above, this call is not wrapped in a try block.
         	sampleCode.retrieveLinearOrders_ForAllAssignedPtfAreas();
        }
        
        else if (e.getSource() == buttonRetrieveTradeReportToday) { 
			// Today's and yesterday's reports differ only in the auction date field taken from the
			// client.
			sampleCode.RetrieveAllTradeReports(sampleCode.userName, sampleCode.loginResult,sampleCode.sAuctionDateToday, sampleCode.memberName);
        }
        else if (e.getSource() == buttonRetrieveTradeReportYesterday) { 
			sampleCode.RetrieveAllTradeReports(sampleCode.userName, sampleCode.loginResult,sampleCode.sAuctionDateYesterday, sampleCode.memberName);
        }
        
    } // end action performed
    

    public void AddTextStaticPlace(String text, JTextArea textArea)
    {
    		// Replaces the whole area text instead of appending. Each call leaves one time-stamped
    		// line framed by blank lines.
    		textArea.setText("\n" + sdfStats.format(new Date()) + "ms: " + text + "\n");
    	} 
    
    public void updateGUI_End_Of_SessionKey (  ) {
    	
    	String endOfSessionKey;
		endOfSessionKey = sampleCode.loginResult.sessionKey;
		// Keeps only the last three characters; for example, a key "ABCDEF12" of length 8 gives
		// substring(5) = "F12", while a key of three characters or fewer is shown whole.
		if( endOfSessionKey.length() > 3)
			endOfSessionKey = sampleCode.loginResult.sessionKey.substring(sampleCode.loginResult.sessionKey.length() - 3);
		textField_EndOfSessionKey.setText("End of SessionKey = " + endOfSessionKey);
		
    }    
  
} // end class
