/*
 * Checks CPF and CNPJ check-digit validation with known valid numbers, a changed last digit,
 * swapped check digits and an input one digit short.
 */
package br.com.privaria.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class CodigoComDVTest {

	@Test
	public void cpfAceitaDigitosCertosERecusaOsOutros() {
		assertTrue(new CPF("52998224725").isValido());
		assertTrue(new CPF("11144477735").isValido());
		// digito que da 10 vira 0
		assertTrue(new CPF("12345678909").isValido());
		assertFalse(new CPF("52998224726").isValido());
		// Swapping the two check digits must fail, so each digit is checked in its own position.
		assertFalse(new CPF("52998224752").isValido());
		assertFalse(new CPF("5299822472").isValido());
	}

	@Test
	public void cnpjAceitaDigitosCertosERecusaOsOutros() {
		assertTrue(new CNPJ("11222333000181").isValido());
		assertTrue(new CNPJ("11444777000161").isValido());
		assertFalse(new CNPJ("11222333000182").isValido());
		assertFalse(new CNPJ("11222333000118").isValido());
		assertFalse(new CNPJ("1122233300018").isValido());
	}
}
