package com.blogspot.jalsarix.poolpro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

/**
 * Menu screen that sends each button to a maintenance screen. Group, Type, Tech and Term all open
 * the same Tech screen, which tells them apart only by the CALLER and record_type extras.
 */
public class Maint_Menu extends Activity {
	Button btnMaintItem, btnNotes, btnSupplies, btnTips, btnGroup, btnTech, btnTerm, btnManuals, btnEquip, btnType, btnImportCust;
	private String recType;
	/**
	 * CALLER_NAME is the extra key, and the CALLER_* constants below are the values placed under
	 * it.
	 */
	private static final String CALLER_NAME = "CALLER";
	private static final String CALLER_EQUIP = "EQUIP";
	private static final String CALLER_GROUP = "GROUP";
	private static final String CALLER_MANUALS = "MANUALS";
	private static final String CALLER_TYPE = "TYPE";
	private static final String CALLER_TECH = "TECH";
	private static final String CALLER_TERM = "TERM";
	SharedPreferences preferences, preferences2;

@Override
public void onCreate(Bundle savedInstanceState) 
{
    super.onCreate(savedInstanceState);
	setContentView(R.layout.maint_menu);

    if (!PoolPro.freeVersion) { } // End if
   	
    // The ad is requested on every creation of this screen; the freeVersion check above does not
    // gate it.
    AdView adView = (AdView) this.findViewById(R.id.main_adView);
    	
    AdRequest myRequest = new AdRequest();
    adView.loadAd(myRequest);

    btnMaintItem = (Button)findViewById(R.id.maintenance);
    btnMaintItem.setOnClickListener(new View.OnClickListener()
    	{ 
        public void onClick(View v) 
        	{ 
        	// Take me to the Maint maintenance record entry screen to add/edit >>>>>
        	Intent myIntent = new Intent(v.getContext(), Maint.class); 
            startActivity(myIntent);
        	} 
        }); // End onClickListener for btnMaintItem

    btnNotes = (Button)findViewById(R.id.notes);
    btnNotes.setOnClickListener(new View.OnClickListener()
    	{ 
        public void onClick(View v) 
        	{ 
        	// Take me to the Notes record entry screen to add/edit >>>>>
        	Intent myIntent = new Intent(v.getContext(), Notes.class); 
            startActivity(myIntent);
        	} 
        }); // End onClickListener for btnNotes

    btnSupplies = (Button)findViewById(R.id.supplies);
    btnSupplies.setOnClickListener(new View.OnClickListener()
    	{ 
        public void onClick(View v) 
        	{ 
        	// Take me to the Supplies Listing screen to add/edit >>>>>
        	Intent myIntent = new Intent(v.getContext(), Supplies.class); 
            startActivity(myIntent);
        	} 
        }); // End onClickListener for btnSupplies
    
    btnTips = (Button)findViewById(R.id.tips);
    btnTips.setOnClickListener(new View.OnClickListener()
    	{ 
        public void onClick(View v) 
        	{ 
        	// Take me to the Tips Listing screen to add/edit >>>>>
        	Intent myIntent = new Intent(v.getContext(), Tips.class); 
            startActivity(myIntent);
        	} 
        }); // End onClickListener for btnTips

    btnGroup = (Button)findViewById(R.id.group);
    btnGroup.setOnClickListener(new View.OnClickListener()
    	{ 
        public void onClick(View v) 
        	{ 
        	// Take me to the Pool and Spa Groups screen to add/edit >>>>>
        	recType = "G"; // Pool Groups in RType field of DB = G
        	// recType is a field shared by four buttons, so it is set just before the intent is
        	// built. The value put into record_type is always the one set in this same click.
        	Intent myIntent = new Intent(v.getContext(), Tech.class);
            // Tech reads CALLER and record_type together, so a new screen routed here needs both
            // extras.
            myIntent.putExtra(CALLER_NAME, CALLER_GROUP);
            myIntent.putExtra("record_type", recType);
            startActivity(myIntent);
        	} 
        }); // End onClickListener for btnGroup

    // POOL / SPA TYPES >>>>>
    btnType = (Button)findViewById(R.id.type);
    btnType.setOnClickListener(new View.OnClickListener()
    	{ 
        public void onClick(View v) 
        	{ 
        	// Take me to the Pool / Spa Types screen to add/edit >>>>>
        	recType = "T"; // Pool / Spa Types in RType field of DB = T
        	Intent myIntent = new Intent(v.getContext(), Tech.class);
            myIntent.putExtra(CALLER_NAME, CALLER_TYPE);
            myIntent.putExtra("record_type", recType);
            startActivity(myIntent);
        	} 
        }); // End onClickListener for btnType

    btnTech = (Button)findViewById(R.id.tech);
    btnTech.setOnClickListener(new View.OnClickListener()
    	{ 
        public void onClick(View v) 
        	{ 
        	// Take me to the Techs screen to add/edit >>>>>
        	recType = "H"; // People in RType field of DB = H
        	Intent myIntent = new Intent(v.getContext(), Tech.class);
            myIntent.putExtra(CALLER_NAME, CALLER_TECH);
            myIntent.putExtra("record_type", recType);
            startActivity(myIntent);
        	} 
        }); // End onClickListener for btnTech

    btnTerm = (Button)findViewById(R.id.term);
    btnTerm.setOnClickListener(new View.OnClickListener()
    	{ 
        public void onClick(View v) 
        	{ 
        	// Take me to the Terms screen to add/edit >>>>>
        	recType = "BT"; // Terms in RType field of DB = BT
        	Intent myIntent = new Intent(v.getContext(), Tech.class);
            myIntent.putExtra(CALLER_NAME, CALLER_TERM);
            myIntent.putExtra("record_type", recType);
            startActivity(myIntent);
        	} 
        }); // End onClickListener for btnTerm

    btnManuals = (Button)findViewById(R.id.manuals);
    btnManuals.setOnClickListener(new View.OnClickListener()
    	{ 
        public void onClick(View v) 
        	{ 
        	// Take me to the Manuals screen to add/edit >>>>>
        	Intent myIntent = new Intent(v.getContext(), ManualLogon.class); 
            // Manuals go through ManualLogon and pass only CALLER, with no record_type.
            myIntent.putExtra(CALLER_NAME, CALLER_MANUALS);
            startActivity(myIntent);
        	} 
        }); // End onClickListener for btnManuals

    btnEquip = (Button)findViewById(R.id.equip);
    btnEquip.setOnClickListener(new View.OnClickListener()
    	{ 
        public void onClick(View v) 
        	{ 
        	// Take me to the Equip screen to add/edit >>>>>
        	Intent myIntent = new Intent(v.getContext(), Equip.class);
            startActivity(myIntent);
        	} 
        }); // End onClickListener for btnEquip
    
} // End onCreate

//=========================================================================================================

@Override
protected void onResume() 
	{
    super.onResume();
	} // End onResume

//=========================================================================================================

@Override
protected void onPause() 
	{
    super.onPause();
	} // End onPause

//=========================================================================================================

@Override
protected void onDestroy() 
	{
	super.onDestroy();
	} // End onDestroy

//=========================================================================================================

} // End public class Maint_Menu
