/*
 * Hosts the main game screen. On creation it loads player settings from the stored current user
 * and the default shared preferences into static fields, and applies a skin chosen by the
 * difficulty level. It then builds the game field view with its bottom bar inside the main linear
 * layout, and binds a static controller to that view, the model and the chosen algorithm before
 * starting a new game. The navigation drawer sends each selection to a settings screen, the sound
 * toggle, a store or help page, user management, or a local or net game mode, and each selection
 * first turns net play off. Dialogs go through MyDialogFragment under the single tag "dialog", and
 * sharing builds text or invite intents around a meetup number.
 */
package com.mivatix.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivatix.controller.AlgorithmFactory;
import com.mivatix.controller.Controller;
import com.mivatix.controller.GameAlgorithm;
import com.mivatix.controller.GameController;
import com.mivatix.dal.Dao;
import com.mivatix.dal.NetGame;
import com.mivatix.gameview.BottomLayoutXmlNew;
import com.mivatix.gameview.GameFieldView;
import com.mivatix.gameview.GameView;
import com.mivatix.helper.CellType;
import com.mivatix.helper.Command;
import com.mivatix.helper.DateTimeSupport;
import com.mivatix.helper.GoogleAdds;
import com.mivatix.helper.Message2User;
import com.mivatix.helper.RemoteConfigABTesting;
import com.mivatix.helper.ShowAppOnGoogleCommand;
import com.mivatix.helper.ShowNetGameCommand;
import com.mivatix.helper.SoundManager;
import com.mivatix.model.GameFieldData;
import com.mivatix.model.GameFieldMatrix;
import com.mivatix.model.Model;
import com.mivatix.netgame.InserMeetupActivity;
import com.mivatix.skinfactory.SkinFactory;
import com.mivatix.users.AddUserActivity;
import com.mivatix.users.ChooseFieldSizeActivity;
import com.mivatix.users.ChooseFigureActivity;
import com.mivatix.users.ChooseLevelActivity;
import com.mivatix.users.ChooseStartFirstActivity;
import com.mivatix.users.ChooseUsersActivity;
import com.mivatix.users.RemoveUsersActivity;
import com.mivatix.users.User;
import com.mivatix.users.UserStorsge;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Also serves as the listener for its own navigation drawer, registered in onCreate.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{
	/**
	 * Static so one controller outlives activity instances; onCreate creates it only once and
	 * afterwards just rebinds the new view and model to it.
	 */
	private static Controller controller;
	private FirebaseRemoteConfig firebaseRemoteConfig;
	private Model model;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * These settings are the ones last applied. They are static so they persist across
	 * recreations, and getFromSettings compares the stored user against them to see whether
	 * anything changed.
	 */
	private static int difficultyLevel;
	private GameView gameFieldView;
	private static boolean isAndroidsFigureZero;
	private static boolean isAndroidStartsFirst;
	private TextView navUsername;
	private TextView navUserStatus;
	public static int DEFAULT_FIELD_SIZE=3;
	/**
	 * Zero until settings load. Both the user branch and getFromDefaultSettings fall back to
	 * DEFAULT_FIELD_SIZE (3) in that case, and a running net game overrides it with the
	 * controller's game size.
	 */
	private static int fieldSize;
	private NavigationView navigationView;
	private static final int REQUEST_INVITE = 0; //Request code for invitation
	/**
	 * Holds an AlgorithmFactory built by setGameAlgorithm in onCreate and reused by the net game
	 * drawer items.
	 */
	private GameAlgorithm algorithmFactory=null;
	/**
	 * The intent that launched this activity, reused by mainIntentStart to start the screen again.
	 */
	private Intent starterIntent;
	private Bundle savedInstanceState;
	/**
	 * The main layout that createGameField fills with the scrolling field and the bottom bar.
	 */
	public LinearLayout ll;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		starterIntent = getIntent();
		setContentView(R.layout.activity_main);

		SoundManager.initSound(this);
		// Settings must load before the skin is picked, because setSkinNo is given the difficulty
		// level that getAllSettings sets.
		getAllSettings();

		SkinFactory.setSkinNo(difficultyLevel);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarMain);
		toolbar.setBackground(getResources().
								getDrawable(SkinFactory.getSkinFactory().getToolbarBackgraundId()));

		toolbar.setTitleTextColor(getResources().getColor(SkinFactory.getSkinFactory().getTexColor()));
		toolbar.setSubtitleTextColor(getResources().getColor(SkinFactory.getSkinFactory().getTexColor()));
		TextView toolbarText=setToolBarText();
		toolbarText.setTextColor(getResources().getColor(SkinFactory.getSkinFactory().getTexColor()));

		setSupportActionBar(toolbar);
		setOverflowButtonColor(toolbar);
		final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

		// The toggle's indicator is switched off below, so it only supplies the navigation icon;
		// the drawer opens through the click listeners instead.
		mDrawerToggle = new ActionBarDrawerToggle(
				this,
				drawer,
				toolbar,
				R.string.app_name,
				R.string.app_name
		);

		// This program does not use the DrawerToggle to open the menu when the Icon is clicked.
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		mDrawerToggle.setToolbarNavigationClickListener( new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Open the Navigation Menu using the DrawerLayout.
				drawer.openDrawer(GravityCompat.START);
			}
		});
		// The current skin's icon replaces the default drawer indicator.
		mDrawerToggle.setHomeAsUpIndicator(SkinFactory.getSkinFactory().getSettingsIcone());

		navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		setNavigationHederTextFields();
		// Before opening the drawer, this listener stops any net game and refreshes the header and
		// the sound item, so the drawer shows the current user and sound state.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
												 @Override
												 public void onClick( View v )
												 {
													 disableNetGame();
													 setUserStatusOnNavigationHeader();
													 drawer.openDrawer(GravityCompat.START);
													 resetSomeMenuItemsTextColor(navigationView);
												 }
											 }
		);

		// model is an instance field, so it is null in a fresh activity; a new GameFieldData sized
		// to fieldSize is built then, or whenever the size has changed.
		if( model == null || model.getGameFieldSize() != fieldSize )
		{
			model = new GameFieldData(fieldSize);
		}

		GameFieldView fieldView = createGameField( model );
		gameFieldView = fieldView;
		// The first creation builds the controller with this activity as its context. Later
		// activities reuse the static instance and only swap in the new view and model.
		if( controller == null )
		{
			controller = new GameController( gameFieldView, model, this );
		} else
		{
			controller.setView( fieldView );
			controller.setModel( model );
		}
		controller.setToolBarTextField(toolbarText);
		setGameAlgorithm(controller, difficultyLevel);
		// In a net game the start order is left to the controller, so the local setting applies
		// only to offline play.
		if(!(controller.isNetGame()))
		 controller.setAndroidStartsFirst(isAndroidStartsFirst);
		// When the Android player plays zero, the first player gets X; otherwise the first player
		// gets Zero.
		controller.setFirstPlayerCellType(isAndroidsFigureZero ? CellType.X : CellType.Zero);

		GoogleAdds.initializeGoogleAdds(this);

		gameFieldView.setController( controller );
		System.gc();
		// Needs the controller already built, since the data access layer is initialized with it.
		getLastVersionNo();
		// A new game starts on every creation; if a saved field exists, onRestoreInstanceState
		// replaces it afterwards.
		controller.newGame();
		controller.setIsNetGame(controller.isNetGame());
	}

	/**
	 * Assumes the first top-level menu item has a submenu. Among that submenu's items, only the
	 * sound toggle is recolored.
	 */
	private void resetSomeMenuItemsTextColor(NavigationView navigationView)
	{
		Menu menu0=navigationView.getMenu();
		MenuItem item0=menu0.getItem(0);
		SubMenu subMenu= item0.getSubMenu();

		for(int i=0; i < subMenu.size(); i++)
		{
			item0=subMenu.getItem(i);
			switch( item0.getItemId() )
			{
				case R.id.sound_on_of:
					setSounOnOffTextColor(item0);
					break;
			}
		}
	}

	/**
	 * Blue text marks sound as on, and black marks it as off.
	 */
	private void setSounOnOffTextColor(MenuItem item)
	{
		if( SoundManager.isSoundOn() )
		{
			setTextColorForMenuItem(item,R.color.blueIcon);
		} else
		{
			setTextColorForMenuItem(item,R.color.black);
		}
	}

	public void userMessagePlayVsFriend()
	{
		showMessageDialog(getString(R.string.try_play_ws_friend_sentence),
							getString(R.string.play_ws_friends_sentence),
							new ShowNetGameCommand(controller),null);
	}

	/**
	 * Passes the installed version code to the release lookup, or -1 when the code can't be read.
	 */
	private void getLastVersionNo()
	{
		Dao.initialize(controller);
		Dao mainDao = Dao.getDao();
		mainDao.getLastReleaseNo(getVersionCode());
	}


	/**
	 * Shows a dialog at most once per period, tracked by a Message2User record kept in default
	 * preferences under nameOfPreference.
	 */
	public  void showDialogGameMessage(String nameOfPreference,String messageIfNotSet,
										String title, Command yesCommand, Command commandOfCancel)
	{
		// The time value is computed by DateTimeSupport from a fixed date string and time zone.
		long secondsSinceRelease=DateTimeSupport.secondsFromeDateTimeZoneTime("2019-10-12 00:00:00",
																   "Asia/Jerusalem",0L);
		String messageDate=getFromPhoneMessageData(nameOfPreference, messageIfNotSet);
		Message2User message2User = new Message2User(messageDate);
		// A last-shown value of zero means there is no real record yet. Nothing is shown; instead
		// a record built from the time value plus one hour (3600 s) is saved.
		if(message2User.getLastShown() == 0)
		{
			Message2User message2User1=new Message2User(1,(secondsSinceRelease+(60*60)),0,messageIfNotSet);
			saveWhenLastShowed(nameOfPreference,message2User1.toString());
		} else if(secondsSinceRelease > (message2User.getLastShown() + (message2User.getDayPeriodBetweenShow() * 60 * 60 * 24)))
		{
			// Reached when the time value exceeds the last-shown value plus the period in days.
			// For example, last shown 1000 with a period of 2 gives 1000 + 2*86400 = 173800, so
			// the dialog appears only above that. After showing, a new record carrying the time
			// value is saved.
			showMessageDialog(message2User.getMessage(), title, yesCommand, null);

			Message2User message2User1= new Message2User(1,secondsSinceRelease,2,messageIfNotSet);
			saveWhenLastShowed(nameOfPreference,message2User1.toString());
		}
		return;
	}

	/**
	 * commit writes synchronously, so the record is stored before the next read.
	 */
	public void saveWhenLastShowed( String nameOfPreference,String messageDate )
	{
		SharedPreferences main_pref = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = main_pref.edit();
		editor.putString(nameOfPreference, messageDate);
		editor.commit();
	}

	/**
	 * With nothing stored, returns the text form of a default record holding the given message, so
	 * callers never receive null.
	 */
	private String getFromPhoneMessageData( String nameOfPreference,  String default_msg_text )
	{
		SharedPreferences phone_main_pref = PreferenceManager.getDefaultSharedPreferences(this);
		String message2Usr = phone_main_pref.getString(nameOfPreference, null);
		if(null == message2Usr)
		{
			Message2User m2User = new Message2User(1,0,1,default_msg_text);
			message2Usr = m2User.toString();

		}
		return message2Usr;
	}

	private void setTextColorForMenuItem(MenuItem menuItem, int color)
	{
		// The span covers the whole title and is rebuilt from the title's plain text, so any
		// earlier color span is replaced.
		SpannableString spanString = new SpannableString(menuItem.getTitle().toString());
		spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, color)), 0, spanString.length(), 0);
		menuItem.setTitle(spanString);
	}

	private void setUserStatusOnNavigationHeader()
	{
		// Reads the current player on each call, so the header follows user changes made in other
		// screens.
		User user = UserStorsge.getPlayingUser(MainActivity.this);

		navUsername.setText(getString(R.string.user_word)+": "+user.getName());
		navUserStatus.setText(user.getUserStatusString());
	}

	private void setNavigationHederTextFields()
	{
		// The text views come from the first header, so this must run after navigationView is
		// assigned.
		View headerView=navigationView.getHeaderView(0);
		navUsername= (TextView)headerView.findViewById(R.id.nav_heder_user_textView);
		navUserStatus=(TextView) headerView.findViewById(R.id.users_status);
	}

	private void getAllSettings()
	{
		starterIntent = getIntent();
		getFromSettings();
	}

	public void mainIntentStart()
	{
		// Relaunches this screen with the original intent kept at creation.
		MainActivity.this.startActivity(starterIntent);
	}

	private void getFromSettings()
	{
		// There are three cases. If the stored user differs from the applied settings, its values
		// become current and are pushed to preferences. If the user matches but preferences differ
		// on start order or figure, the user is updated from preferences and the settings are
		// reloaded. If there is no user, settings come from preferences alone; a user matching
		// both keeps the current values.
		User user = UserStorsge.getPreferenceUserPlaying(this);

		RemoteConfigABTesting.initializeRemotConfigABTesting(this);
			if (isGameDefinitionChanged(user))
			{
				difficultyLevel = user.getGameLevel();
				isAndroidStartsFirst = user.isAndroidStarts();
				isAndroidsFigureZero = user.isAndroidPlaysZero();
				// A stored size of 0 or less falls back to 3.
				fieldSize = user.getFieldSize()>0? user.getFieldSize(): DEFAULT_FIELD_SIZE;
				setDefaultSettings();

			} else if (user != null && isDefaltSettingsChanged(user))
			{
				setPreferenceUserFromSettings(user);
				getFromDefaultSettings();
			} else if( user == null)
			{
				RemoteConfigABTesting.initializeRemotConfigABTesting(this);
				getFromDefaultSettings();
			}

			// A running net game dictates the board size regardless of local settings.
			if(controller != null && controller.isNetGame() )
			{
				fieldSize = controller.getGameSize();
			}
	}

	private boolean isGameDefinitionChanged( User user )
	{
		// Returns true when start order, figure, level or field size on the user differs from the
		// static fields, and false for a null user.
		if (user == null)
		{
			return false;
		}

		if (user.isAndroidStarts() != isAndroidStartsFirst )
		{
			return true;
		}

		if (user.isAndroidPlaysZero() != isAndroidsFigureZero)
		{
			return true;
		}

		if (user.getGameLevel() != difficultyLevel)
		{
			return true;
		}

		return user.getFieldSize() != fieldSize ;
	}

	private boolean isDefaltSettingsChanged( User user )
	{
		if (user == null)
		{
			return false;
		}
		// Compares only start order and figure, using the same defaults (false, true) as the other
		// reads of these keys.
		SharedPreferences main_pref = PreferenceManager.getDefaultSharedPreferences(this);
		boolean androidStarts = main_pref.getBoolean("key_android_starts_first", false);
		boolean androidFigureZero = main_pref.getBoolean("key_android_plays_zero", true);

		if (user.isAndroidStarts() != androidStarts)
		{
			return true;
		}
		if (user.isAndroidPlaysZero() != androidFigureZero)
		{
			return true;
		}
		return false;
	}

	//set user AndroidFigureZero, androidStarts from the preference files.
	private void setPreferenceUserFromSettings(User user)
	{
		if (user == null)
		{
			return;
		}
		SharedPreferences main_pref = PreferenceManager.getDefaultSharedPreferences(this);
		boolean androidStarts = main_pref.getBoolean("key_android_starts_first",false);
		boolean androidFigureZero = main_pref.getBoolean("key_android_plays_zero", true);

		user.setAndroidStarts(androidStarts);
		user.setAndroidPlaysZero(androidFigureZero);
		// Saving the user again and marking it as the player keeps storage in line with
		// preferences, so the next check finds no difference.
		UserStorsge.addUser(this,user);
		UserStorsge.setUserAsPlayer(this, user.getName());
	}

	private void getFromDefaultSettings()
	{
		SharedPreferences main_pref = PreferenceManager.getDefaultSharedPreferences(this);
		isAndroidStartsFirst = main_pref.getBoolean("key_android_starts_first",false);
		isAndroidsFigureZero = main_pref.getBoolean("key_android_plays_zero", true);
		// The level is stored as a string. A value that is not all digits leaves difficultyLevel
		// unchanged; "2", for example, sets level 2.
		String strLevel = main_pref.getString("key_android_algorithm_level", "0" );

			if (strLevel !=null && strLevel.matches("[0-9]+"))
			{
				difficultyLevel = Integer.parseInt(strLevel);
			}

		// Fills in a size only when none has been set, so an earlier size is kept.
		if (fieldSize == 0)
		{
					fieldSize = DEFAULT_FIELD_SIZE;
		}
	}

	private void setDefaultSettings()
	{
		// get default SharedPreferences
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

		SharedPreferences.Editor editor = sharedPref.edit();
		// Writes back only start order and figure; level and size stay on the user record.
		editor.putBoolean("key_android_starts_first", isAndroidStartsFirst);
		editor.putBoolean("key_android_plays_zero", isAndroidsFigureZero);
		// DO NOT forget to commit changes, or it will not have any effect
		editor.commit();
	}

	private void setGameAlgorithm(Controller controler, int choosedLevel )
	{
		// One factory instance is kept for the activity's lifetime. Only its level changes before
		// it is handed to the controller.
		if(  algorithmFactory == null )
		{
			algorithmFactory = new AlgorithmFactory( controler );
		}
		algorithmFactory.setDifficultyLevelNo( choosedLevel );
		controler.setGameAlgorithm(algorithmFactory);
	}

	public GameFieldView createGameField( Model model )
	{
		// The field table goes inside a new ScrollView added to the main layout, followed by the
		// bottom bar, so each call appends further views.
		ll = (LinearLayout) this.findViewById( R.id.mainLinarLayout );
		GameFieldView gameFieldView = new GameFieldView( this, ll, model );
		ScrollView scv = new ScrollView( this );
		scv.addView( gameFieldView.getTableLayout() );

		// setNavigationBarColor exists from API 21 on, so older devices keep the system color.
		if( Build.VERSION.SDK_INT >= 21 )
		{
			getWindow().
			setNavigationBarColor(getResources().
								  getColor(
											SkinFactory.getSkinFactory().getNavigationBarCollorId()));
		}

		ll.addView( scv );

		// The bottom bar is created with fieldSize, which getAllSettings must already have set.
		BottomLayoutXmlNew btmXmlBotom = new BottomLayoutXmlNew(this, " ",fieldSize,ll);
		gameFieldView.setBottomLayout(btmXmlBotom);

		return gameFieldView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Stored under the matrix class's canonical name, the same key onRestoreInstanceState
		// reads back.
		outState.putParcelable(GameFieldMatrix.class.getCanonicalName(), model.getGameField());
		super.onSaveInstanceState(outState);
	}

	/**
	 * The call back method that call after onStart().
	 * if the state of the game (GameFieldMatrix) was saved in the bundle
	 * the game will continue at state it was.
	 * @param savedInstanceState
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState( savedInstanceState );
			// Runs after onCreate has already started a new game, so the restored matrix replaces
			// that game and every saved step is drawn again.
			GameFieldMatrix loadGameField = savedInstanceState.getParcelable( GameFieldMatrix.class.getCanonicalName() );
			model.setGamField( loadGameField );
			controller.drowStepOnGameField( model.getAllSteps() );
	}

	private TextView setToolBarText()
	{
		// retrieve text_view instance
		TextView textView = (TextView) findViewById(R.id.toolbar_text);
		// The text is the default winning row length for the current size, followed by the
		// row_to_win string.
		textView.setText(GameFieldData.getDefaltWinSequenceLength(fieldSize)
								+" "+getString(R.string.row_to_win)+"   ");
		textView.setTextColor(getResources().getColor(SkinFactory.getSkinFactory().getTexColor()));
		return  textView;
	}

	@Override
	public void onBackPressed()
	{
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Back closes an open drawer first; only when the drawer is closed does it leave the
		// screen.
		if( drawer.isDrawerOpen( GravityCompat.START ) )
		{
			drawer.closeDrawer( GravityCompat.START );
		} else
		{
			super.onBackPressed();
		}
	}

	@Override
	public boolean onPrepareOptionsMenu( android.view.Menu menu )
	{
		MenuItem itm;
		// The settings item is always hidden, so options are reached only through the drawer.
		itm = menu.findItem( R.id.action_settings );
		itm.setVisible( false );

		super.onPrepareOptionsMenu( menu );

		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
			// Refreshes the drawer header with the current user each time the options menu is
			// built.
			setUserStatusOnNavigationHeader();

			getMenuInflater().inflate( R.menu.main, menu );

		return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		// Returning false leaves all toolbar item handling to the system.
		return false;
	}

	@SuppressWarnings("StatementWithEmptyBody")
	@Override
	public boolean onNavigationItemSelected( MenuItem item )
	{
		// Every drawer choice first stops net play, so the net game items below must reinitialize
		// it themselves.
		disableNetGame();

			setUserStatusOnNavigationHeader();

		// Handle navigation view item clicks here.
		int id = item.getItemId();

		if( id == R.id.nav_size )
		{
			Intent intent = new Intent( this, ChooseFieldSizeActivity.class );
			// Each settings screen receives the current value as an extra; the user screens below
			// receive the field size under "Current_user".
			intent.putExtra( "Field_Size", fieldSize );
			startActivity( intent );
			System.gc();

		} else if( id == R.id.nav_level )
		{
			Intent intent = new Intent( this, ChooseLevelActivity.class );
			intent.putExtra( "Game_level", difficultyLevel);
			startActivity( intent );
			System.gc();

		} else if( id == R.id.sound_on_of )
		{
			// The toggle state lives in SoundManager, and the drawer item's color follows it the
			// next time the drawer opens.
			SoundManager.soundOnOff();
			GoogleAdds.showGoogleAdsNow(this);
			System.gc();

		} else if (id == R.id.choose_user)
		{
			Intent intent = new Intent( this, ChooseUsersActivity.class );
			intent.putExtra( "Current_user", fieldSize );
			startActivity( intent );
			GoogleAdds.showGoogleAdsNow(this);
			System.gc();

		} else if ( id == R.id.add_user )
		{
			Intent intent = new Intent( this, AddUserActivity.class );
			intent.putExtra( "Current_user", fieldSize );
			GoogleAdds.showGoogleAdsNow(this);
			startActivity( intent );
		} else if (id == R.id.remove_user )
		{
			// Switches the player to "Guest" before the removal screen opens, then starts a new
			// game under that player.
			UserStorsge.setUserAsPlayer(MainActivity.this,"Guest");
			Intent intent = new Intent( this, RemoveUsersActivity.class );
			intent.putExtra( "Current_user", fieldSize );
			startActivity( intent );
			controller.newGame();
			GoogleAdds.showGoogleAdsNow(this);

		} else if (id == R.id.nav_manage)
		{
			Intent intent = new Intent( this, ChooseFigureActivity.class );
			intent.putExtra( "Is_Android_figure_zero", isAndroidsFigureZero);
			startActivity( intent );
			GoogleAdds.showGoogleAdsNow(this);
		} else if (id == R.id.nav_starts_firt)
		{
			Intent intent = new Intent( this, ChooseStartFirstActivity.class );
			intent.putExtra( "Is_android_starts_first", isAndroidStartsFirst );
			startActivity( intent );
			GoogleAdds.showGoogleAdsNow(this);
		} else if ( id == R.id.rate_us )
		{
			// Tries the store address from resources first. If no app can open it, falls back to a
			// web address built from the package name.
			try
			{
				controller.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(controller.getContext().getString(R.string.app_on_google_plystore))));
			} catch( android.content.ActivityNotFoundException anfe )
			{
				controller.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
			}
			System.gc();

		} else if (id == R.id.help)
		{
			String url = this.getString(R.string.help_vidio_url);
			Uri uriUrl= Uri.parse(url);
			Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
			launchBrowser.setData(uriUrl);
			startActivity(launchBrowser);
			GoogleAdds.showGoogleAds(this);
			System.gc();
		} else if(id == R.id.remove_ads)
		{
			String url = this.getString(R.string.tic_tac_toe_pro_url);
			Uri uriUrl= Uri.parse(url);
			Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
			launchBrowser.setData(uriUrl);
			startActivity(launchBrowser);
			GoogleAdds.showGoogleAdsNow(this);
			System.gc();
		} else if( id == R.id.invite_friends_play )
		{
			try
			{
				// Sets up net play in order: clear any move listener, reset the connection
				// counter, create own user data, then call setMeetupNumberTransaction. The
				// algorithm is then reapplied at the current level.
				NetGame.initializeNetgame(controller);
				NetGame.getNetGame().removeNextMoveListener();
				NetGame.setConnectionCounter(0);
				NetGame.getNetGame().createMyUserData();
				NetGame.getNetGame().setMeetupNumberTransaction();
				algorithmFactory.setDifficultyLevelNo(difficultyLevel);
				controller.setGameAlgorithm(algorithmFactory);
			}catch( android.content.ActivityNotFoundException anfe )
			{
				// If the needed activity is missing, a bare text send intent is started instead.
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
			}

		} else if( id == R.id.insert_meetupNo )
		{
			// Entering a meetup number reuses net play but skips creating user data; the number
			// itself is typed in InserMeetupActivity.
			NetGame.initializeNetgame(controller);
			NetGame.getNetGame().removeNextMoveListener();
			Intent intent = new Intent(this, InserMeetupActivity.class);
			algorithmFactory.setDifficultyLevelNo(difficultyLevel);
			controller.setGameAlgorithm(algorithmFactory);
			startActivity(intent);
		} else if( id == R.id.online_help )
		{
			String url = this.getString(R.string.help_play_online_url);
			Uri uriUrl= Uri.parse(url);
			Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
			launchBrowser.setData(uriUrl);
			startActivity(launchBrowser);
		} else if( id == R.id.two_players_on_device )
		{
			// Both local modes leave net play and start a fresh game, differing only in the
			// two-player flag.
			controller.setIsNetGame(false);
			controller.setTwoPlayerMode(true);
			controller.newGame();
		}  else if( id == R.id.one_players_on_device )
		{
			controller.setIsNetGame(false);
			controller.setTwoPlayerMode(false);
			controller.newGame();
		} else if( id == R.id.share_game )
		{
			// Passing 0 leaves the meetup number out of the shared text.
			shareMeetupNo2friend3(0);
		}

		// The drawer closes after every choice, including choices that opened another screen.
		DrawerLayout drawer = (DrawerLayout) findViewById( R.id.drawer_layout );
		drawer.closeDrawer( GravityCompat.START );
		return true;
	}

	/**
	 * NetGame may not be initialized yet, so its listener is removed only when an instance exists.
	 */
	private void disableNetGame()
	{
		controller.setIsNetGame(false);
		if( NetGame.getNetGame() != null )
		 NetGame.getNetGame().removeNextMoveListener();
	}

	public void sendMeetupNo2friend( int meetupNo )
	{
		// The meetup number appears in the invite title, the message and the call-to-action. The
		// invite screen is started for a result with REQUEST_INVITE; if no handler exists, a bare
		// text send intent is started instead.
		try
		{
			Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.snd_invitation_no) +
																  meetupNo
																  + getString(R.string.snd_inv_no_sfx))
					.setMessage(getString(R.string.inv_net_game_message) + "  " + meetupNo)
					.setCallToActionText(getString(R.string.game_no_wrd) + "  " + meetupNo + ".")
					.setDeepLink(Uri.parse("https://play.google.com/store/apps/details?id=com.alfer.tictactoepro"))
					.build();
					startActivityForResult(intent, REQUEST_INVITE);
		} catch( android.content.ActivityNotFoundException anfe )
		{
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			startActivity(sendIntent);
		}
	}//End sendMeetupNo2friend

	//========================================
	public void shareMeetupNo2friend( int meetupNo )
	{
		// Shares plain text (the invitation word, the number and the game word) through a system
		// chooser that has no title.
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.snd_invitation_no) +
													   ": " + meetupNo + " " +
													   getString(R.string.game_no_wrd) );
		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent, null));
	}//End shareMeetupNo2friend


	//========================================
	public void shareMeetupNo2friend2( int meetupNo )
	{
		// Shares a fixed recommendation text with a store link; any exception is caught and
		// nothing further happens.
		try
		{

			Intent intentShare = new Intent(Intent.ACTION_SEND);
			intentShare.setType("text/plain");
			intentShare.putExtra(Intent.EXTRA_SUBJECT, "My application name");
			intentShare.putExtra(Intent.EXTRA_TEXT,
								 "\n"+"Let me recommend you this application"+"\n\n" + "https://play.google.com/store/apps/details?id="
								 + "com.mivatix.tictaclayout.tictactoy" + "\n\n");
			startActivity(Intent.createChooser(intentShare, "choose one"));
		} catch(Exception e) {

		}
	}


	/**
	 * Share share invitation of meetup no to friends
	 * @param meetupNo
	 */
	public void shareMeetupNo2friend3Old(int meetupNo)
	{
		// Only a positive number goes into the text, while the chooser title uses meetupNo as
		// given.
		String textMeetupNo = "";
		if( meetupNo > 0)
		{
			textMeetupNo= Integer.toString(meetupNo);
		}

		try
		{
			ShareCompat.IntentBuilder.from(this)
					.setType("text/plain")
					.setChooserTitle(getString(R.string.snd_invitation_no) +
									meetupNo
									+ getString(R.string.snd_inv_no_sfx))
					.setText(getString(R.string.share_meetup2_friends_1) + getPackageName()
							+
							getString(R.string.share_meetup2_friends_2) +
							textMeetupNo + getString(R.string.share_meetup2_friends_3))
					.startChooser();
		} catch(Exception e) {
		}
	}

	/**
	 * Share share invitation of meetup no to friends
	 * @param meetupNo
	 */
	public void shareMeetupNo2friend3(int meetupNo)
	{
		// The store link is built from this app's package name and placed between the first two
		// share strings.
		String gogleStoreOfAppURL="http://play.google.com/store/apps/details?id=" + getPackageName();
		String textMeetupNo = "";
		// For example, 0 gives empty text here, so the body carries no number while the chooser
		// title still shows 0.
		if( meetupNo > 0)
		{
			textMeetupNo= Integer.toString(meetupNo);
		}

		// Any exception from building or starting the chooser is caught, and nothing is shared.
		try
		{
			ShareCompat.IntentBuilder.from(this)
									 .setType("text/plain") // most general text sharing MIME type
									 .setChooserTitle(getString(R.string.snd_invitation_no) +
											 meetupNo
													  + getString(R.string.snd_inv_no_sfx))
									 .setText(getString(R.string.share_meetup2_friends_1) + gogleStoreOfAppURL
											  +
											  getString(R.string.share_meetup2_friends_2) +
											  textMeetupNo + getString(R.string.share_meetup2_friends_3))
									 .startChooser();
		} catch(Exception e) {
		}
	}


	public void setOverflowButtonColor(Toolbar toolbar)
	{
		// Wrapping and mutating give the tint its own drawable state, so other users of the
		// overflow icon are not tinted. With no icon there is nothing to tint.
		final Drawable overflow = toolbar.getOverflowIcon();
		if( overflow != null )
		{
			Drawable newIcon = DrawableCompat.wrap(overflow);
			DrawableCompat.setTint(newIcon.mutate(),
									getResources().getColor(SkinFactory.getSkinFactory().getTexColor()));
			toolbar.setOverflowIcon(newIcon);
		}
		return;
	}

	void startUserMenuActivities(MenuItem item  )
	{
		// Opens the same user screens as the drawer handler, chosen by item id; any other id does
		// nothing.
		switch( item.getItemId() )
		{
			case R.id.add_user:
				Intent intent = new Intent( this, AddUserActivity.class );
				intent.putExtra( "Current_user", fieldSize );
				startActivity( intent );
				break;

			case R.id.remove_user:
				UserStorsge.setUserAsPlayer(MainActivity.this,"Guest");
				intent = new Intent( this, RemoveUsersActivity.class );
				intent.putExtra( "Current_user", fieldSize );
				startActivity( intent );
				controller.newGame();
				break;

			case R.id.choose_user:
				intent = new Intent( this, ChooseUsersActivity.class );
				intent.putExtra( "Current_user", fieldSize );
				startActivity( intent );
				break;
		}

	}

	void addSubMenu(Menu tmpMenu)
	{
		// Needs choose_user to already have a submenu, since the user menu is inflated into it.
		MenuItem menuItem=tmpMenu.findItem(R.id.choose_user);
		getMenuInflater().inflate(R.menu.user_menu, menuItem.getSubMenu());
	}

	void addInviteFriendsListener()
	{
		Button invButton=(Button)findViewById(R.id.invite);
		invButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
			}
		});
		return;
	}

	public void updateToLastVersionDialog()
	{
		try
		{
			// The positive button opens the app through ShowAppOnGoogleCommand; the negative
			// button has no command.
			MyDialogFragment mdf = new MyDialogFragment();
			mdf.setMassage(getString(R.string.update_application_sentence));
			mdf.setPositiveButtonName(getString(R.string.update_word));
			mdf.setNegotiveButtonName(getString(R.string.close_word));
			mdf.setTitle(getString(R.string.need_update_word));
			mdf.setPositiveCommand(new ShowAppOnGoogleCommand(controller));
			mdf.setNegotiveCommand(null);

			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// Removes any dialog already shown under "dialog" in the same transaction, so at most
			// one stays. Adding the transaction to the back stack lets back undo the show.
			android.support.v4.app.Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
			if( prev != null )
			{
				ft.remove(prev);
			}
			ft.addToBackStack(null);
			mdf.show(ft, "dialog");
		}catch (Exception e)
		{
		}
		return;
	}//updateToLastVersionDialog

	public void showMessageDialog(String massage, String mainTitle, Command yesCommand, Command noCommand)
	{
		// Uses the check_how and close strings as the button labels.
		showMessageDialogWithButtons(massage, mainTitle,  yesCommand, noCommand,
									 getString(R.string.check_how_word),
									 getString(R.string.close_word));
	}

	public void showMessageDialogWithButtons(String massage, String mainTitle, Command yesCommand, Command noCommand,
											 String textForYesButton, String textForNoButton)
	{
		try
		{
			// If any exception occurs during setup or show, it is caught and no dialog appears.
			MyDialogFragment mdf = new MyDialogFragment();
			mdf.setMassage(massage);
			mdf.setPositiveButtonName(textForYesButton);
			mdf.setNegotiveButtonName(textForNoButton);
			mdf.setTitle(mainTitle);
			mdf.setPositiveCommand(yesCommand);
			mdf.setNegotiveCommand(noCommand);

			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			android.support.v4.app.Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
			if( prev != null )
			{
				ft.remove(prev);
			}
			ft.addToBackStack(null);
			mdf.show(ft, "dialog");
		}catch (Exception e)
		{
		}


		return;
	}

	public void sendInvitationNumberDialog()
	{
		// This local command reads the meetup number when the button is pressed, not when the
		// dialog is built, so a number assigned in the meantime is the one shared.
		class ShareMeetupNoCommand implements Command
		{
			private Controller controller;
			public ShareMeetupNoCommand(Controller controller)
			{
				this.controller=controller;
			}

			@Override public void exequte()
			{
				MainActivity.this.shareMeetupNo2friend3(NetGame.getMeetupNo());
			}
		}

		 String textForYesButton="Yes";
		 String textForNoButton="No";
	     String massage="     Send invitation No to Partner?";
		 String mainTitle="";
		 Command yesCommand =new ShareMeetupNoCommand(controller);
		 Command noCommand =null;
		showMessageDialogWithButtons(massage, mainTitle,  yesCommand, noCommand, textForYesButton, textForNoButton);
		return;
	}//sendInvitationNumberDialog

	private void testDialog2()
	{
		// The arguments flag a non-alert dialog for MyDialogFragment to read. testDialog3 adds a
		// full-screen flag, and testDialog4 passes no arguments.
		MyDialogFragment mdf = new MyDialogFragment();
		mdf.setMassage("Looking for \"Invate frend to play net game\" in the options.");
		mdf.setPositiveButtonName("Close");
		mdf.setTitle("Play with friends.");
		Bundle bundle= new Bundle();
		bundle.putBoolean("notAlertDialog",true);
		mdf.setArguments(bundle);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		android.support.v4.app.Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		if( prev != null )
			ft.remove(prev);

		ft.addToBackStack(null);
		mdf.show(ft, "dialog");
	}

	private void testDialog3()
	{
		MyDialogFragment mdf = new MyDialogFragment();
		mdf.setMassage("Looking for \"Invate frend to play net game\" in the options.");
		mdf.setPositiveButtonName("Close");
		mdf.setTitle("Play with friends.");
		Bundle bundle= new Bundle();
		bundle.putString("email","someone@mail.example");
		bundle.putBoolean("fullScreen",true);
		bundle.putBoolean("notAlertDialog",true);
		mdf.setArguments(bundle);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		android.support.v4.app.Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		if( prev != null )
			ft.remove(prev);

		ft.addToBackStack(null);
		mdf.show(ft, "dialog");
	}


	private void testDialog4()
	{
		MyDialogFragment mdf = new MyDialogFragment();
		mdf.setMassage("Looking for \"Invate frend to play net game\" in the options.");
		mdf.setPositiveButtonName("Close");
		mdf.setTitle("Play with friends.");

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		android.support.v4.app.Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		if( prev != null )
			ft.remove(prev);

		ft.addToBackStack(null);
		mdf.show(ft, "dialog");
	}

	private PackageInfo getPackageInfo()
	{
		PackageInfo pinfo = null;
		try
		{
			// Returns null when the package can't be found, since the exception is caught without
			// rethrowing.
			pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch( PackageManager.NameNotFoundException e )
		{

		}
		return pinfo;
	}//getPackageInfo


	private int getVersionCode()
	{
		// The value stays -1 when the package info is null and reading its field throws.
		int versionCode = -1;
		try
		{
			PackageInfo pinfo = getPackageInfo();
			versionCode = pinfo.versionCode;
		} catch (Exception e)
		{

		}
		return versionCode;
	}//getVersionCode

	private String getVersionName()
	{
		// The value stays empty when the package info can't be read.
		String versionName = "";
		try
		{
			PackageInfo pinfo = getPackageInfo();
			versionName = pinfo.versionName;
		} catch (Exception e)
		{

		}
		return versionName;
	}//getVersionName()

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Drops this activity's view reference; the static controller is given a new view by
		// setView in the next onCreate.
		gameFieldView = null;
		finish();
		System.gc();
	}

}
