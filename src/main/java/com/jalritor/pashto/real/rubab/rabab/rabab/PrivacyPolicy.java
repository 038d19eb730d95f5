/*
 * Shows a fixed privacy text, written as an HTML string in the code, in a single scrolling text
 * view.
 */
package com.jalritor.pashto.real.rubab.rabab.rabab;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

public class PrivacyPolicy extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.privacy_policy);

        TextView pp_tv = findViewById(R.id.tv_polict);
       // Html.fromHtml turns the markup into styled text once, at creation, so changing the policy
       // means editing this literal and rebuilding.
       pp_tv.setText(Html.fromHtml(

                "<h1>Sample Studio Privacy Policy</h1>"
        +"<p style=\"padding: 5px 0;\">Sample Studio is a Mobile Application development group. We collects information from end user only to provide"+
        " better services and better user experience. End user privacy is our critical asset, and this privacy policy explain" +
        " how we collect, use and protect end user and device both personal and sensitive information.</p>"
                        + "<h2>Information needs and usage procedure:</h2>"
                        + "<p>Here is a list of personal and sensitive inofrmation needed for better experience in applications of Sample Studio with the description of how we use and protect it.</p>"
                        + "<h3>Get accounts:</h3>"
                        + "<p>This permission allows Sample Studio Apps to get contact list, call logs list and social medial account public access. We only use it to perform a     specific function need contact number. We do not share it with anyone.</p>"
                        +"<h3>Read Phone Status and Identity:</h3>"
                        +"<p>This permission allows Sample Studio Apps to recognize an incoming and Outgoing calls and to switch between the" +
                        " user system interface and call interface or announce, it shows the caller name while someone is calling, through" +
                        " this way you can identity it without looking at your mobile.</p>"
                        +"<h3>Network Based Approximate Location:</h3>"
                        +"<p>This permission allows Sample Studio Apps to identify and display your location on maps or apps installed by" +
                        " anonymous surrounding user and to recommend popular apps based on user\u2019s location. This information is" +
                        " untraceable.</p>"
                        + "<h3>Read contacts:</h3>"
                        + "<p>This permission allows Sample Studio Apps to get contact list. We only use it to perform a     specific function need contact number. We do not share it with anyone.</p>"
                        + "<h3>Read SMS contacts number:</h3>"
                        + "<p> This permission allows Sample Studio Apps to make a list for call auto blockage or acceptance.</p>"
                        + "<h3>Read call log contacts:</h3>"
                        + "<p>This permission allows Sample Studio Apps to make a list for call auto blockage or acceptance.</p>"
                        + "<h3>Use Camera:</h3>"
                        + "<p>This permission allows Sample Studio Apps to to flash on or off or to take picture on the spot for uage in application." +
                        " We do not save or upload this photos or videos.</p>"
                        + "<h3>Use Gallery Picture and Videos:</h3>"
                        + "<p>This permission allows Sample Studio Apps to use picture in application." +
                        " We do not save or upload this photos or videos.</p>"
                        +"<h3>Take Pictures and Videos:</h3>"
                        +"<p>This permission allows Sample Studio Apps to use your device camera to take photos and turn On/Off camera flash." +
                        " We do not save or upload photos or videos.</p>"
                        +"<h3>Ad serving Technology:</h3>"
                        +"<p>Sample Studio may disclose Non-personal data to third parties or allow third party to collect Non-personal" +
                        " data through their own embedded system. In order to deliver ads to you the third party advertisement companies" +
                        " may place or recognize unique cookies and identify non-personal information. We use only Admob by Google and StartApp. For" +
                        " more information please visit Google and StartApp Privacy Policies.</p>"
                        + "<h3>Record audio:</h3>"
                        + "<p>This permission allows Sample Studio Apps to record audio for you like Rubab music you are composing. And we do not disclose this audio by ourself.</p>"
            + "<h3>Third party term and condition:</h3>"
                        +"<p>Your access to and use of the app may be subjected to certain third party term and condition" +
                        " and privacy policy. You recognize and agree that we are not liable for any such third party term and condition" +
                        " and any third party of your personal data.</p>"
                        +"<h3>Modify or delete the content of your storage:</h3>"
                        +"<p>This permission allows Sample Studio Apps to delete apps data stored on their SD card e.g: image, text, audio etc.</p>"
                        +"<h3>Read the contact of your USB storage:</h3>"
                        +"<p>This permission allows Sample Studio Apps to view apps data stored on their SD card e.g: image, text, audio etc.</p>"
                        +"<h3>Change network connectivity:</h3>"
                        +"<p>This permission allows Sample Studio Apps to setting and notification toolbars in order to" +
                        " change/check network connectivity.</p>"
                        +"<h3>Connect and disconnect from Wi-Fi:</h3>"
                        +"<p>This permission allows Sample Studio Apps to setting and notification toolbar in order to connect and" +
                        " disconnect from Wi-Fi.</p>"

                        + "<h3>Write to external storage:</h3>"
                        + "<p>This permission allows Sample Studio Apps to  write your data on your storage like save your composed audio for you or captured image or video for you" +
                            "                  to use it next time. And we do not disclose this stored data by ourself.</p>"
                        +"<h3>Control vibration:</h3>"
                        +"<p>This permission allows Sample Studio Apps to make the phone vibrate once after users set the" +
                        " device on vibrate, confirming the setting has been setting on.</p>"
                        +"<h3>Changes to Privacy Policy:</h3>"
                        +"<p>This permission allows Sample Studio Apps to its sole discretion, change this privacy policy from time to time, any and all changes will" +
                        " be reflected here and the data new version are posted will be stated at the top of this privacy policy, so" +
                        " please review it periodically.</p>"
                        +"<p>2017 All rights reserved | Sample Studio</p>"




        ));
        // Lets the text view scroll its own content by dragging, so the long text can be read
        // without a separate scroll container.
        pp_tv.setMovementMethod(new ScrollingMovementMethod());
    }
}
