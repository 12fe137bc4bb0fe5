package br.com.privivia.forte_vendas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void semSenhaConfiguradaAbreODashboard() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Intent proxima = shadowOf(login).getNextStartedActivity();
        assertEquals(DashBoardPrincipal.class.getName(), proxima.getComponent().getClassName());
        Robolectric.buildActivity(DashBoardPrincipal.class, proxima).setup();
    }
}
