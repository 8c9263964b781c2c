import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class ETSRequestCellRenderer extends DefaultTableCellRenderer				
{
	private static final long serialVersionUID = 1L;
	Color myDarkGreen = new Color( 14, 171, 66 );

	@Override
	protected void setValue( Object value )
	{
	    // The style is decided from the text. The order of the checks matters: "NAK" contains
	    // "ACK" and so must be tested first to be shown red rather than blue.
	    super.setValue( value );
	    // The renderer is shared by every cell of its column, so each cell starts left-aligned.
	    setHorizontalAlignment( SwingConstants.LEADING );
	    if( value instanceof String ) 
	    {
	        if( ( (String)value ).contains( "NAK" ) )
	        {
	            setForeground( Color.RED );
	            setFont( new Font( "Tahoma", Font.BOLD, 12 ) );
	        }
	        else if( ( (String)value ).contains( "???" ) )
	        {
	            setForeground( Color.RED );
	            setFont( new Font( "Tahoma", Font.BOLD, 12 ) );
	        }
	        else if( ( (String)value ).contains( "EstablishConnection" ) )
	        {
	            setForeground( myDarkGreen );
	            setFont( new Font( "Tahoma", Font.BOLD, 12 ) );
	        }
	        else if( ( (String)value ).contains( "Logout" ) )
	        {
	            setForeground( Color.RED );
	            setFont( new Font( "Tahoma", Font.BOLD, 12 ) );
	        }
	        else if( ( (String)value ).contains( "Retrieve" ) )
	        {
	            // Only this branch centres its cell.
	            setForeground( Color.BLACK );
	            setHorizontalAlignment( SwingConstants.CENTER );
	        }
	        else if( ( (String)value ).contains( "REQUEST" ) || ( (String)value ).contains( "Sent" ) )
	        {
	            setFont( new Font( "Tahoma", Font.PLAIN, 12 ) );
	            setForeground( Color.BLACK );
	        }
	        else if( ( (String)value ).contains( "RESPONSE" ) )
	        {
	            setForeground( Color.BLACK );
	            setFont( new Font( "Tahoma", Font.BOLD, 12 ) );
	        }
	        else if( ( (String)value ).contains( "ACK" ) )
	        {
	            setForeground( Color.BLUE );
	            setFont( new Font( "Tahoma", Font.BOLD, 12 ) );
	        }
	        else
	        {
	            setForeground( Color.BLUE );
	            // Only the fallback branch sets a background, and getTableCellRendererComponent
	            // overwrites it afterwards anyway.
	            setBackground( Color.WHITE );
	            setFont( new Font( "Tahoma", Font.PLAIN, 12 ) );
	        }
	    }
	}
	
	@Override
	public Component getTableCellRendererComponent( JTable table,  Object value, boolean isSelected, boolean hasFocus, int row, int column ) 
	{	  
		super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
		// Every row is shaded by the model's column 3, read at the model index of the view's row so
		// that a sorted table shades the same rows; a new row whose type is not written yet is white.
		if( "REQUEST".equals( table.getModel().getValueAt( table.convertRowIndexToModel( row ), 3 ) ) )
			setBackground(Color.LIGHT_GRAY);
		else
			setBackground(Color.WHITE);
		return this;  
	}
}
