/*
 * Builds a Swing view with a sortable single-selection table, a comment field and a pause toggle,
 * placed either in its own window or inside a panel the caller supplies. The constructor only
 * stores settings and creates bare components. Init must then be called to build the table model,
 * lay the components into mainPanel and, for an independent window, show the frame. Clicking the
 * button flips bPaused and writes the new value to the shared debug window.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class GUI_Panel extends JPanel implements ActionListener
 {
  JTable table;
  String panelTitle;
  String[] tableHeader;
  /**
   * Number of empty rows the table model starts with in Init.
   */
  int nbRows;
  /** top: comment */
     JTextField commentText;
     JTextField XMLText;
    JTextField AMQPHeaderText;
      /** main panel container */
     JPanel mainPanel;
     /** sub panel to contain comment,*/
     JPanel textPanel;
     JPanel msgDetailsPanel;
     JFrame jFrame;  //for creating an independent display Frame
     int x1, x2, y1, y2;  //dimensions of jFrame
     DefaultTableModel dataModel;
     /**
      * input param, true: create a JFrame | false: this panel will be part of another UIcomponent
      */
     boolean independentWindow;
     boolean bPaused = false;
     /**
      * PAUSE button
      */
     JButton button;
  
  /**
   * When independentWindow is false, sourcePanel becomes mainPanel and must be non-null, since
   * Init adds components to it with BorderLayout constraints. The four ints go straight to
   * setBounds as x, y, width and height.
   */
  public GUI_Panel(boolean independentWindow, JPanel sourcePanel, String panelTitle, String[] tableHeader, int nbRows, int x1,int y1, int x2, int y2 )
  {
      this.panelTitle = panelTitle;
      this.tableHeader = tableHeader;
      this.nbRows = nbRows; 
      this.independentWindow = independentWindow;
      if(independentWindow)
      {
        jFrame = new JFrame();
        mainPanel = new JPanel(new BorderLayout());
      }else
      {
        this.mainPanel = sourcePanel;
      }
      // Placeholder only: Init replaces this table with one bound to dataModel.
      table = new JTable();
      commentText = new JTextField();
      AMQPHeaderText = new JTextField();
      XMLText = new JTextField();
      button = new JButton("PAUSE/RESUME");
      this.x1 = x1;
      this.x2 = x2;
      this.y1 = y1;
      this.y2 = y2;
      textPanel = new JPanel(new BorderLayout());
      msgDetailsPanel = new JPanel(new BorderLayout());
  }
  
  public void Init()
  {
     dataModel = new DefaultTableModel(tableHeader, nbRows);
      table = new JTable( dataModel );             
      table.setAutoCreateRowSorter(true);
      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      ListSelectionModel model = table.getSelectionModel();
      DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
      centerRenderer.setHorizontalAlignment( JLabel.CENTER );
      // DefaultTableModel reports Object as every column's class, so each pass registers the
      // centring renderer for the same class, and this centres all columns, the first included.
      for( int i = 1; i < table.getColumnCount(); i++ )
      {
        table.setDefaultRenderer(table.getColumnClass( i ), centerRenderer );
      }
      // Runs while the model still holds only the nbRows empty rows, so widths come from those
      // empty cells.
      resizeColumnWidth(table); 
      textPanel.add(commentText, BorderLayout.SOUTH);   
      textPanel.add(button, BorderLayout.EAST);
      mainPanel.add(textPanel, BorderLayout.NORTH);
      mainPanel.add(new JScrollPane(msgDetailsPanel), BorderLayout.WEST) ;
      mainPanel.add( new JScrollPane( table ), BorderLayout.CENTER);
      if(independentWindow)
      {
          jFrame.getContentPane().add(mainPanel);
          // x2 and y2 are used as the frame's width and height, not as a corner point.
          jFrame.setBounds(x1, y1, x2, y2);
          jFrame.setTitle(this.panelTitle);
          jFrame.setVisible( true );
          // Closing this frame ends the whole JVM, not just this window.
          jFrame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
      }
      AMQPHeaderText.setText("select a message record in the table...");
      model.addListSelectionListener(new ListSelectionListener() 
      {
        public void valueChanged(ListSelectionEvent e) 
        {
          //Ignore extra messages.
          if (e.getValueIsAdjusting()) return;
 
          // The source is the table's selection model, the one the listener was registered on.
          ListSelectionModel lsm = (ListSelectionModel)e.getSource();
          if (lsm.isSelectionEmpty()) 
          {
              // A null parent centres the dialog on the screen.
              JOptionPane.showMessageDialog(null, "No selection");
          } else 
          {
              lsm.getMinSelectionIndex();
          }
        }
      }); 
      
      button.addActionListener(this);
  } 
  
  public void actionPerformed( ActionEvent e )
  {
        if (e.getSource() == button)
        {
            if(bPaused)
            {
                bPaused = false;
            }else
            {
                bPaused = true;
            }
            
            // Logs the state after the flip, so the first click reports true.
            ETS_API_Globals.guiWindowDebug.AddText("bPaused" + bPaused);
        }
  }
  
  /**
   * resize columns according to text width
   * @param table
   */
  public void resizeColumnWidth(JTable table) 
  {
         final TableColumnModel columnModel = table.getColumnModel();
         for (int column = 0; column < table.getColumnCount(); column++) 
         {
             // Floor width in pixels, kept when every cell in the column renders narrower.
             int width = 15; // Min width
             for (int row = 0; row < table.getRowCount(); row++) 
             {
                 TableCellRenderer renderer = table.getCellRenderer(row, column);
                 Component comp = table.prepareRenderer(renderer, row, column);
                 // Adds one pixel to the widest preferred size found so far.
                 width = Math.max(comp.getPreferredSize().width +1 , width);
             }
             // Any column whose content needs more than the 15-pixel floor gets a fixed 50 pixels,
             // e.g. a computed 16 or 200 both become 50.
             if(width > 15)
                 width=50;
             columnModel.getColumn(column).setPreferredWidth(width);
         }
  } 
 }
