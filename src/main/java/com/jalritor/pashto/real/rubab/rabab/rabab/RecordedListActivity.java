/*
 * Lists the files in the app's recording folder on external storage and lets the user play, share
 * or delete them. A tap plays a file until a long press switches the list into multi-select mode,
 * which shows a header with delete and share buttons. The selection lives in the ListView's
 * checked positions, so delete, share and back all read it through the same index-to-name mapping
 * held in filesInFolder. Sharing and confirmed deletion each request an interstitial ad, which the
 * ad listener shows as soon as it loads.
 */
package com.jalritor.pashto.real.rubab.rabab.rabab;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class RecordedListActivity extends Activity {


	/**
	 * Appended to the storage root to form the folder path; file names from the list are appended
	 * to that to get each file.
	 */
	public String dirName = "/Audio Recoder/"; // Directory name
	/**
	 * Recomputed in onCreate, so the value here only matters before setup runs.
	 */
	public String internalStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
	public ListView lv ;
	/**
	 * Backing list for every adapter built here, so removing an item through the adapter also
	 * removes it from this list and keeps list positions aligned with names.
	 */
	public ArrayList<String> filesInFolder;
	public LinearLayout header_layout;
	public ImageButton del_btn,share_btn;
	 public ArrayAdapter<String> adapter ;
	 Typeface lightTypeface; 
	 /**
	  * True while the list shows checkboxes; the row click handler uses it to decide between
	  * playing a file and only updating the selection.
	  */
	 boolean isLongClick=false;
	 
	// Ads
	AdRequest adr;
	 /**
	  * Shared by the share and delete paths, which each load a new ad request into it.
	  */
	 InterstitialAd interstitialAds;
	         @Override
	         public void onCreate(Bundle savedInstanceState) {
	                 super.onCreate(savedInstanceState);
	               
	                // Any exception during setup is caught below and shown as a long toast with
	                // the exception text instead of ending the activity.
	                try {
	                	this.setContentView(R.layout.activity_list);
	                	internalStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
	                	 lightTypeface = Typeface.createFromAsset(getAssets(),  "fonts/Roboto-Light.ttf");          
	                   /////// ADD BANNER //////////////////////
			               AdView mAdView = findViewById(R.id.ad_view);
			               AdRequest adRequest = new AdRequest.Builder()
			               .addTestDevice(getResources().getString(R.string.testdevice))
			               .build();
			                mAdView.loadAd(adRequest);
	                	
	                		   // Add interstial ads
	                		     interstitialAds = new InterstitialAd(RecordedListActivity.this);
	                		     interstitialAds.setAdUnitId(getResources().getString(R.string.intl));
	                		     interstitialAds.setAdListener(new AdListener(){
	                		           public void onAdClosed() {
	                		                   super.onAdClosed();
	                		                    }
	                		          public void onAdFailedToLoad(int errorCode) {
	                		                   super.onAdFailedToLoad(errorCode);
	                		                      }
	                		          public void onAdLeftApplication() {
	                		                   super.onAdLeftApplication();
	                		                       }
	                		         // Showing on load means every loadAd call elsewhere leads to
	                		         // the ad appearing once it arrives, with no separate show
	                		         // step.
	                		         public void onAdLoaded() {
	                		                  super.onAdLoaded();
	                		                  if (interstitialAds.isLoaded()) {
	                		                interstitialAds.show();
	                		                   }
	                		            }
	                		         public void onAdOpened() {
	                		                   super.onAdOpened();   
	                		                        }
	                		        });
	                	
		                 // Initialize Header layout
				        header_layout = findViewById(R.id.lh);
	                	lv = findViewById(R.id.listView);	
	                	del_btn = findViewById(R.id.delbtn);
	                	share_btn = findViewById(R.id.sharebtn);
	                
	                // Hide header layout
	                	header_layout.setVisibility(View.INVISIBLE);
	                	
	                	// getFiles returns null for a missing or empty folder, so the adapter is
	                	// only attached when there is something to list.
	                	filesInFolder=getFiles(internalStorage+dirName);
	                	if (filesInFolder != null) {
	                		  adapter = new ArrayAdapter<String>(this,R.layout.list_item,filesInFolder);
	                		  lv.setAdapter(adapter);
	                	
	                	}
	               
	                	  // Delete Function	
	               	 del_btn.setOnClickListener(new View.OnClickListener() {
	                        public void onClick(View view) {
	                        	
	                        	 showDeleteDialog();
	                        	
	                        }
	                    });
		                	 
		                // Share Method
		                	  share_btn.setOnClickListener(new View.OnClickListener() {
		 	                        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
								public void onClick(View view) {
		 	                        	// Load new interstitial ad
		 	                        	adr = new AdRequest.Builder()
		 	                               .addTestDevice(getResources().getString(R.string.testdevice))
		 	                           	.build();
		 	                    		   // The ad is shown by the listener once loaded, which
		 	                    		   // can happen while or after the share chooser opens.
		 	                    		   interstitialAds.loadAd(adr);
		 	                    		   
		 	                        	//share action code
		 	                        	ArrayList<Uri> uris = new ArrayList<Uri>();
		 	                        	SparseBooleanArray sp=lv.getCheckedItemPositions();

		 	                        	// Walks positions from last to first, so the shared URIs
		 	                        	// come out in reverse list order; with rows 0 and 2
		 	                        	// checked the list holds file 2 then file 0.
		 	                        	for (int i = (lv.getCount()-1); i >= 0; i--) {
		 	                        			if (sp.get(i)) {
		 	                        				uris.add(Uri.fromFile(new File(internalStorage+dirName + filesInFolder.get(i))));
		 	                        				
		 	                        	}
		 	                        	}
		 	                        	
		 	                        	Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		 	                        	shareIntent.setType("audio/*");
		 	                        	shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		 	                        	startActivity(Intent.createChooser(shareIntent, "Send Audio File..."));

		 	                        }
		 	                    });	                	
		                	  
	                // Long click event
	                	 lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
	                	 {
	                		  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	                		  public boolean onItemLongClick(android.widget.AdapterView<?> parent, View view, int position, long id) {					
	                			  // Starts each long press from an empty selection before the
	                			  // checkbox layout is attached.
	                			  if(lv.getCheckedItemCount()>=0)
	                			  { 	lv.clearChoices();  }
	                			  
	                			// Showing Chekbox in list on longpress 
		                			  
	                			 adapter = new ArrayAdapter<String>(view.getContext(),R.layout.checked_listview,filesInFolder);
		                          	lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		                          	lv.setAdapter(adapter);
		                			 lv.setItemChecked(position, true);
		                			  header_layout.setVisibility(View.VISIBLE);
		                			  isLongClick=true;
		                			
	                				return true;
	                			}	

		             
						});	                
	                
	             // Row Click Event	
	                	lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	                		 @TargetApi(Build.VERSION_CODES.HONEYCOMB)
			                 @Override
			                    public void onItemClick(AdapterView<?> a, View v, int position,
			                            long id) {
	                			 
		                          	  // Outside selection mode a tap opens the file in an external
		                          	  // audio player; in selection mode the ListView has already
		                          	  // toggled the row's checked state and only the header is
		                          	  // updated.
		                          	  if(!isLongClick)
		                          	  {
							               // Set music stream volume before playing
							         	    final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
											// Sets the music stream to index 15 with no flags, so
											// no volume UI is shown.
											audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 15, 0);							 

		                          		Intent i = new Intent(); 
		                          		i.setAction(android.content.Intent.ACTION_VIEW);
		                          	    i.setDataAndType(Uri.fromFile(new File(internalStorage+dirName+filesInFolder.get(position))), "audio/*");
		                          		startActivity(i);    			
		                          		lv.clearChoices();
		                          	  }
		                          	  // Hides the header when the last checked row is unchecked,
		                          	  // so delete and share are only offered with something
		                          	  // selected.
		                          	  if(lv.getCheckedItemCount()>0) 
		                          	  {
		                          		
		                          		header_layout.setVisibility(View.VISIBLE);
		                          	  }else
		                          	  {
		                          	  	header_layout.setVisibility(View.INVISIBLE);
		                          	  
		                          	  }

			                 }
	                	});
	                } catch (Exception e) {
	                        Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
	                }
	         }
	         
	         
	         // Dialog Messgae for delete
	         @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	         public void  showDeleteDialog(){
	        	   
	               	AlertDialog.Builder builder = new AlertDialog.Builder(lv.getContext());
	                	// The count is read when the dialog is built, so it reflects the selection
	                	// at the moment delete was pressed.
	                	builder.setMessage("Are you sure to delete "+"this " + lv.getCheckedItemCount()+ " track");
	                	builder.setTitle("Delete Track");  
	                	builder.setPositiveButton("Delete", new DialogInterface.OnClickListener()
	                	{
	                		public void onClick(DialogInterface dialog, int which){
	                			// Deletion runs first, then onBackPressed takes the list out of
	                			// selection mode, then a new ad is requested.
	                			action_delete();
	                			// back the layout
	                            onBackPressed();
	                           // Load new interstitial ad
	                			adr = new AdRequest.Builder()
	                            .addTestDevice(getResources().getString(R.string.testdevice))
	                        	.build();
	                		   interstitialAds.loadAd(adr);
	                			}
	                			});
	                	
	                	builder.setNegativeButton("Cancle", new DialogInterface.OnClickListener()
	                	{
	                		public void onClick(DialogInterface dialog, int which){
	                			dialog.dismiss();}
	                			});
	                	final AlertDialog alertdialog = builder.create();
	                	alertdialog.show();
        	   
	                }
	          // Get list of recorded files        
	          public ArrayList<String> getFiles(String dirPath) {
	 
	        	   ArrayList<String> f = new ArrayList<String>();//list of file names
	                        File[] files = new File(dirPath).listFiles();     
	                        
	                       	// A folder that cannot be listed and one with no entries both return
	                       	// null rather than an empty list, so callers must check for null.
	                       	if(files == null || files.length==0)
	                        {
	                        	return null;
	                        }
	                        // Keeps only bare names in the order listFiles gives them; entries
	                        // that are folders are included too.
	                        for (int i = 0; i < files.length; i++) {
	                                f.add(files[i].getName());
	                        }
	                        return f;
	                }
	          
	          // Home button goes back
	          @Override
	      	 	public boolean onOptionsItemSelected(MenuItem item) {
	                switch (item.getItemId()) {
	                
	                // Routes the action bar home button through the same logic as the back key, so
	                // it leaves selection mode before it closes the screen.
	                case android.R.id.home:
	                        this.onBackPressed();
	                        return true;
	                default:
	                        return super.onOptionsItemSelected(item);
	                }
	        }
	          public void action_delete()
	            {
	            	SparseBooleanArray sp = lv.getCheckedItemPositions();  
	                // Goes from last to first because adapter.remove also shrinks filesInFolder;
	                // with rows 1 and 3 of [a,b,c,d] checked, d is removed first and index 1 still
	                // names b, whereas going forward would shift d to index 2.
	                for(int i=(lv.getCount()-1);i>=0 ;i--)
	             // Delete Task
	                { 
                	if(sp.get(i)){
	                   // Joins the folder path with the File's string form, which for a bare name
	                   // is just that name.
	                   new File(internalStorage+dirName + new File(filesInFolder.get(i))).delete();
	                   	// Shows one toast per deleted file.
	                   	Toast.makeText(lv.getContext(), "Deleted "  , Toast.LENGTH_SHORT).show();	                	   
	                  	adapter.remove(filesInFolder.get(i));
	                	}
	                }	          
	    			// Refreshes the rows once after all removals, and the cleared positions keep
	    			// stale indices out of the next delete or share.
	    			adapter.notifyDataSetChanged();	
	    			sp.clear();
	            }
	          
	          @TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public void onBackPressed(){
	    		 try{
	        		
	    			// With rows checked, the plain row layout is restored and the selection
	    			// dropped instead of leaving the screen.
	    			if(lv.getCheckedItemCount()!=0)
	    			{
	    				adapter=new ArrayAdapter<String>(lv.getContext(),R.layout.list_item,filesInFolder);
	    				lv.clearChoices();
	    				lv.setAdapter(adapter);
	    				isLongClick=false;
	    			}
	    			else if(lv.getCheckedItemCount()==0 && isLongClick)
	    			{
	    				adapter=new ArrayAdapter<String>(lv.getContext(),R.layout.list_item,filesInFolder);
	    				lv.clearChoices();
	    				lv.setAdapter(adapter);    				
	    			}
	    			else
	    			{	
	    			// Only when not selecting does back close the activity.
	    			super.onBackPressed();
	    			finish();
	    				
	    			}
	    			// Whatever branch ran, selection state and the header are reset so the next
	    			// tap plays a file.
	    			isLongClick=false;
	    			lv.clearChoices();
	    			header_layout.setVisibility(View.INVISIBLE);
	    			
	    		 }
	    		 catch(Exception e){}
	            
	    	}
	          
	}
